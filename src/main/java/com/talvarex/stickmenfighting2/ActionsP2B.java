/*
 * Runs the second fighter's side of a two-fighter match: it moves and animates player2, tests
 * player2's attacks against player1, and applies the damage player2 takes. Each action is a
 * Runnable posted to a Handler. On each tick it shows one AnimationDrawable frame and reposts
 * itself until its last frame. Frames come from this object when orientation is false and from act
 * when it is true. The loops coordinate through shared flags such as hitting, beingHit,
 * noWalkAnim, moveAnim, noWalk, sittingDown, blocked and jumping, which decide which loops may
 * draw, move or start. A landed attack calls act's hit methods. Hits taken shrink lifefill2, and
 * checkLife, setInfo and the fade transitions then end rounds and the match with a rematch dialog.
 * The constructor must run first, since it builds the drawables and the dialog and starts the
 * position loop.
 */
package com.talvarex.stickmenfighting2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Random;

public class ActionsP2B {
	/**
	 * player2 is the sprite every loop here animates and moves; player1 is the opponent whose
	 * position decides collisions and hit zones.
	 */
	ImageButton player1, player2, fireball, fireball2, lifefill, lifefill2, blood1, blood2;
	/**
	 * Hold the current projectile loop so it can cancel its own pending post once fireball2 leaves
	 * the screen; each doFireball replaces both.
	 */
	Handler hFireball2;
	Runnable rFireball2;
	Context context;
	/**
	 * xdp scales every horizontal distance and the life bar, whose full width is 0.4*xdp. ydp
	 * scales vertical moves, and floor*ydp is the ground Y that fall() lands on. speed is a
	 * fraction of xdp per step: moveForward overwrites it with -0.02 or 0.02, and the dash kick
	 * and hit pushback reuse whatever value it holds.
	 */
	float xdp, ydp,floor,ratio,speed;
	TextView fightInfo2;
	String difficulty;
	/**
	 * Fade used by updateFightInfo: fully visible after 400 ms, fading out from 620 ms, gone near
	 * 1020 ms, and kept invisible afterwards by fillAfter.
	 */
	AnimationSet as;
	boolean animated=false;
	/**
	 * Clock time of the last hit taken. A new hit within 1000 ms of it advances comboNumber, which
	 * cycles 1, 2, 3, 1 and multiplies the life loss.
	 */
	long comboTime=0;
	int comboNumber=1;
	
	/**
	 * hitting marks an attack or hit reaction in progress and beingHit a hit reaction. noWalkAnim
	 * and moveAnim stop the walk and idle frames, and noWalk stops walking movement. sittingDown
	 * and blocked hold the crouch and guard poses until standUp or unBlock clears them.
	 */
	boolean walk=false, moveAnim=false, backward=false, falling=false,noWalkAnim=false,hitting=false,hitJump=false,fireballExists=false,sittingDown=false,noWalk=false,blocked=false,loaded=false;
	/**
	 * orientation is true when player1 stands to the right of player2, and it then selects act's
	 * drawables instead of this object's. finished blocks a round from being counted twice.
	 */
	boolean jumping=false, orientation=false, beingHit=false, started=false, pause=false, speeding1=false,speeding2=false,fellDown=false,finished=false;
	/**
	 * life is the width in pixels of lifefill2, from 0.4*xdp when full down to 0. victories counts
	 * the rounds in which lifefill2 ran out, and the match ends when it reaches 2.
	 */
	int victories=0,jumpingDirection=1, jumpDrawable=0, aiSpeed=120,direction=1,fDirection=1, life,fireStaminaLevel=100, staminaLevel=100, player1color=0,player2color=0;
	int round=1,fallDirection=1,dir=-1;
	/**
	 * Attack runnables are kept in fields so each loop can cancel its own pending post with
	 * removeCallbacks on its final frame.
	 */
	Runnable rHardKick,rKick,rHardPunch,rPunch,rJump2,rJump,rSpeedKick,rSpeedPunch;
	Random randWalkFight;
    int walkFight;
	AnimationDrawable move,moveForward,jumpAnim,punchAnim,hardPunchAnim, speedPunchAnim, kickAnim, speedKickAnim, downKickAnim, downPunchAnim, hardKickAnim, fireballAnim, handAnim, downAnim, faceHitAnim, blockAnim, fallDownAnim, bodyHitAnim;
	Sound sound;
	ViewGroup.LayoutParams params;
	Actions2 act;
	AlertDialog rematchDialog;
	/**
	 * Needs a context that is a MultiPlayer activity, since several fields are read through that
	 * cast. It also needs act to be built already, because showDialog reads act.victories.
	 */
	public ActionsP2B(Context context,Actions2 act,ImageButton player1,ImageButton player2,int player1color,int player2color, ImageButton fireball,ImageButton fireball2, ImageButton blood1, ImageButton blood2, float floor, float ratio,float xdp, float ydp, boolean orientation, float speed, ImageButton lifefill,ImageButton lifefill2 ){
		this.context=context;
		this.player1=player1;
		this.player2=player2;
		this.fireball = fireball;
		this.fireball2 = fireball2;
		this.lifefill = lifefill;
		this.lifefill2 = lifefill2;
		this.blood1 = blood1;
		this.blood2 = blood2;
		this.xdp=xdp;
		this.ydp=ydp;
		// Full life equals the full bar width, 0.4 of xdp; with xdp 1000 this is 400 px.
		this.life = (int) (xdp*0.4f);
		this.ratio = ratio;
		this.floor = floor;
		this.speed = speed;
		this.player1color = player1color;
		this.player2color = player2color;
		// These casts throw ClassCastException if context is not a MultiPlayer.
		this.fightInfo2 = ((MultiPlayer)context).fightInfo2;
		this.difficulty = ((MultiPlayer) context).difficulty;
		sound = new Sound(context);
		
		
		this.act = act;
    
		// The attack runnables start null and are assigned when each attack begins.
		rHardKick=null;
		rKick=null;
		rHardPunch=null;
		rPunch=null;
		rJump2=null;
		rJump=null;
		// loaded starts false on every new instance, so the drawables are always built once here,
		// before any loop can call getFrame.
		if (!loaded) {
		    loadDrawables();
		}
	    loaded=true;
		// Combo text fade: in over 400 ms, then out over 400 ms starting at 620 ms, so the text
		// sits at full opacity for about 220 ms.
		AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
	    in.setDuration(400);
	    AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
	      out.setDuration(400);
	      in.setFillAfter(true);
	      out.setFillAfter(true);
	     
	      as = new AnimationSet(true);
	      as.addAnimation(in);
	      out.setStartOffset(620);
	      as.addAnimation(out);
	      as.setFillAfter(true);
		// Starts the 50 ms position and stacking loop, which runs for the activity's lifetime.
		checkPos();
		
		// Builds rematchDialog now so blackTransition2 always has a dialog to show; setInfo
		// rebuilds it when a match ends so the title reflects the result.
		showDialog();
		
		// Places the fireball view 0.6 of ydp across and at ground height.
		fireball.setX(0.6f*ydp);
		fireball.setY(floor*ydp+ratio);
	}
	
	/**
	 * Compares X only. A tie gives false, so player1 is then treated as being on the left.
	 */
	public boolean checkOrientation(){
		if(player1.getX()>player2.getX()){
			orientation=true;
		}
		else{
			orientation=false;
		}
		return orientation;
		
		
	}
	
	/**
	 * Maps the difficulty text to aiSpeed, with lower numbers for harder levels. A string matching
	 * none of the four keeps the previous value, which is 120 on a new object, and a null
	 * difficulty makes the first equals call throw.
	 */
	public void aiWalk(){
		if(difficulty.equals("Easy")){
			aiSpeed=140;
		}
		if(difficulty.equals("Medium")){
			aiSpeed=80;
		}
		if(difficulty.equals("Hard")){
			aiSpeed=60;
		}
		if(difficulty.equals("Bat-shit crazy")){
			aiSpeed=40;
		}
		
		
	}
	
	/**
	 * Every 50 ms it refreshes orientation, reapplies both color filters and clamps both players
	 * so that no more than a quarter of their width leaves either edge. It then restacks the
	 * views: players above the scene, visible fireballs above the players, and the controls and
	 * transition above everything. It stops reposting once the activity is finishing.
	 */
	public void checkPos(){
		
		
		final Handler hCheckPos = new Handler();
		final Runnable rCheckPos = new Runnable(){
			public void run(){
				checkOrientation();
				player1.setColorFilter(player1color);
				player2.setColorFilter(player2color);
				speeding1=speeding2=false;
				// The clamp range runs from -0.25*width to xdp - 0.75*width; with width 200 and
				// xdp 1000, X stays between -50 and 850.
				if(player2.getX()<0f-player2.getWidth()*0.25f && !speeding2){
					player2.setX(0f-player2.getWidth()*0.25f);
				}
				if(player2.getX()>xdp-player2.getWidth()+player2.getWidth()*0.25f && !speeding2){
					player2.setX(xdp-player2.getWidth()+player2.getWidth()*0.25f);
				}
				if(player1.getX()<0f-player1.getWidth()*0.25f && !speeding1){
					player1.setX(0f-player1.getWidth()*0.25f);
				}
				if(player1.getX()>xdp-player1.getWidth()+player1.getWidth()*0.25f && !speeding1){
					player1.setX(xdp-player1.getWidth()+player1.getWidth()*0.25f);
				}
				// Each bringToFront puts its view on top, so later calls end higher; the
				// transition view goes last so a fade covers everything.
				player1.bringToFront();
				player2.bringToFront();
				if(fireball.getVisibility()==View.VISIBLE){
					fireball.bringToFront();
				}
				if(fireball2.getVisibility()==View.VISIBLE){
					fireball2.bringToFront();
				}
				((MultiPlayer)context).left.bringToFront();
				((MultiPlayer)context).right.bringToFront();
				((MultiPlayer)context).up.bringToFront();
				((MultiPlayer)context).down.bringToFront();
				((MultiPlayer)context).hardkick.bringToFront();
				((MultiPlayer)context).hardpunch.bringToFront();
				((MultiPlayer)context).kick.bringToFront();
				((MultiPlayer)context).punch.bringToFront();
				((MultiPlayer)context).block.bringToFront();
				((MultiPlayer)context).transition.bringToFront();
				// Ends the loop when the activity finishes; otherwise it would keep posting to a
				// closed screen.
				if(!((MultiPlayer)context).isFinishing()){
					hCheckPos.postDelayed(this,50);
				}
			}		
		};
		hCheckPos.post(rCheckPos);
		
	}
	
	
	
	/**
	 * Contact test on X alone. It uses the stored orientation from the last checkOrientation call.
	 * With player1 at X 100 and width 200 on the left, player2 touches once its X is below 186.
	 */
	public boolean collision(){
		boolean c;
		
		if(!orientation){
			if(player2.getX()<player1.getX()+player1.getWidth()*0.43f){
				c=true;
			}
			else{
				c=false;
			}
		}
		else{
			if(player2.getX()>player1.getX()-player1.getWidth()*0.43f){
				c=true;
			}
			else{
				c=false;
			}
		}
		return c;
		
	}
	
/**
 * Tests whether fireball2 has reached player1. With player1 on the left the fireball must pass
 * below player1.X + 0.35*width; with player1 on the right it must pass above player1.X +
 * 0.25*width. The caller checks the vertical position.
 */
public boolean fCollision(){
		
		boolean c;
		
		if(!orientation){
			if(fireball2.getX()<player1.getX()+0.35f*player1.getWidth()){
				
				c=true;
			}
			else{
				
				c=false;
			}
		}
		else{
			if(fireball2.getX()>player1.getX()+0.25f*player1.getWidth()){
				
				c=true;
			}
			else{
				
				c=false;
			}
		}
		return c;
		
	}
	
	/**
	 * Same contact test as collision with an extra margin of 0.012*xdp, used as a look-ahead by
	 * the dash attacks before each step. Unlike collision, it refreshes orientation first.
	 */
	public boolean futureCollision(){
		
		boolean c;
		if(!checkOrientation()){
			if(player2.getX()<player1.getX()+xdp*0.012f+player1.getWidth()*0.43f){
				
				c=true;
			}
			else{
				
				c=false;
			}
		}
		else{
			if(player2.getX()>player1.getX()-xdp*0.012f-player1.getWidth()*0.43f){
				
				c=true;
			}
			else{
				
				c=false;
			}
		}
		return c;
	}
	
	/**
	 * Idle loop every 70 ms showing the nine move frames in turn. The frames freeze while moveAnim
	 * or jumping is set, and the index keeps its place across pauses. The drawable set is chosen
	 * from act.orientation rather than from this object's orientation.
	 */
	public void doMove(){
		final Handler h = new Handler();
		final Runnable r = new Runnable(){
			int index=0;
			public void run(){
				if(!beingHit){
					// Wraps after frame 8, matching the nine frames loaded into move.
					index=(index>8)?0:index;
					if(!moveAnim && !jumping){
						if(!act.orientation){
							player2.setImageDrawable(move.getFrame(index++));
						}
						if(act.orientation){
							player2.setImageDrawable(act.move.getFrame(index++));
						}
					}
				}
				if(!((MultiPlayer)context).isFinishing()){
					h.postDelayed(this,70);
				}
			
			}
		};
		h.post(r);
	}
	
	
	/**
	 * Walking loop every 20 ms, active only while walk is true and beingHit is false. With
	 * backward false, player2 moves left by 2% of xdp per tick; with backward true it moves right.
	 * With xdp 1000 that is 20 px per tick, or 1000 px per second.
	 */
	public void moveForward(){
		final Handler h = new Handler();
		final Runnable r = new Runnable(){
			int index=0;
			public void run(){
				if(!beingHit){
					// Wraps after frame 7, matching the eight frames of moveForward.
					index = (index>7)?0:index;
					direction = 1;
					if(orientation){
						direction=-1;
					}
					if(walk){
						if(!backward){
							speed=-0.02f;
						}
						if(backward){
							speed=0.02f;
						}
						// Walk frames advance only when player2 is free to move and inside the
						// clamp range, so a blocked player stands still instead of walking in
						// place.
						if(!collision() && player2.getX()+player2.getWidth()*0.25f+xdp*speed>=0 && player2.getX()+xdp*speed<=xdp-player2.getWidth()+player2.getWidth()*0.25f && !noWalkAnim ){
							if(!orientation){
								player2.setImageDrawable(moveForward.getFrame(index++));
							}
							if(orientation){
								player2.setImageDrawable(act.moveForward.getFrame(index++));
							}
						}
						// While touching, a step that takes player2 away from player1 is still
						// allowed: to the right when player1 is on the left, and to the left when
						// player1 is on the right in the next check.
						if(collision() && backward && !orientation && !noWalk){
							player2.setX(player2.getX()+xdp*speed);
						}
						if(collision() && !backward && orientation && !noWalk){
							player2.setX(player2.getX()+xdp*speed);
						}
						// Free movement when not touching. Its right limit uses 0.3 of the width,
						// a little past the 0.25 used for the frame test, and checkPos pulls back
						// any excess.
						if(!collision() && player2.getX()+player2.getWidth()*0.25f+xdp*speed>=0 && player2.getX()+xdp*speed<=xdp-player2.getWidth()+0.3f*player2.getWidth() && !noWalk){
							player2.setX(player2.getX()+xdp*speed);
						}
						// In the air, contact does not stop horizontal movement, so a jump can
						// carry player2 past the opponent.
						if(collision() && jumping && !noWalk){
							player2.setX(player2.getX()+xdp*speed);
						}
						
					}
				}
				if(!((MultiPlayer)context).isFinishing()){
					h.postDelayed(this,20);
				}
				
			}
		};
		h.post(r);
	}
	
	
	
	/**
	 * Crouch. The lock flags are set at once, even when hitting is true and no animation starts.
	 * Frames 0 to 3 of downAnim play at 35 ms each, and frame 3 is held until standUp.
	 */
	public void moveDown(){
		noWalkAnim=true;
		moveAnim=true;
		sittingDown=true;
		noWalk=true;
		final Handler h = new Handler();
		if(!hitting){
			final Runnable r = new Runnable(){
				int index=0;
				public void run(){
					if(!beingHit){
						if(index==3){
							if(orientation){
								player2.setImageDrawable(act.downAnim.getFrame(index));
							}
							if(!orientation){
								player2.setImageDrawable(downAnim.getFrame(index));
							}
							// Nothing was posted on this tick, so this call only clears any
							// pending post of this runnable.
							h.removeCallbacks(this);
						}
						else{
							if(orientation){
								player2.setImageDrawable(act.downAnim.getFrame(index++));
							}
							if(!orientation){
								player2.setImageDrawable(downAnim.getFrame(index++));
							}
							h.postDelayed(this,35);
						}
					}
				}
			};
			h.post(r);
		}
	}
	
	/**
	 * Reverses the crouch by showing frames 2 down to 0 at 35 ms, and only then clears the crouch
	 * locks, so walking and idle frames resume once the pose is upright. It does nothing unless
	 * sittingDown is set.
	 */
	public void standUp(){
		final Handler h = new Handler();
		if(sittingDown){
			final Runnable r = new Runnable(){
				int index=2;
				public void run(){
					if(!beingHit){
						if(index==0){
							if(orientation){
								player2.setImageDrawable(act.downAnim.getFrame(index));
							}
							if(!orientation){
								player2.setImageDrawable(downAnim.getFrame(index));
							}
							noWalkAnim=false;
							moveAnim=false;
							sittingDown=false;
							noWalk=false;
							
							h.removeCallbacks(this);
						}
						else{
							if(orientation){
								player2.setImageDrawable(act.downAnim.getFrame(index--));
							}
							if(!orientation){
								player2.setImageDrawable(downAnim.getFrame(index--));
							}
							h.postDelayed(this,35);
						}
					}
				}
			};
			h.post(r);
		}
	}
	
	/**
	 * Guard pose, refused while hitting or already blocked. It shows frames 0 to 3 of blockAnim at
	 * 35 ms and holds frame 3. The locks stay set until unBlock plays frames 2 to 0.
	 */
	public void block(){
		final Handler h = new Handler();
		if(!hitting && !blocked){
			noWalkAnim=true;
			moveAnim=true;
			noWalk=true;
			blocked=true;
			final Runnable r = new Runnable(){
				int index=0;
				public void run(){
					if(!beingHit){
						if(index==3){
							if(orientation){
								player2.setImageDrawable(act.blockAnim.getFrame(index));
							}
							if(!orientation){
								player2.setImageDrawable(blockAnim.getFrame(index));
							}
							h.removeCallbacks(this);
						}
						else{
							if(!orientation){
								player2.setImageDrawable(blockAnim.getFrame(index++));
							}
							if(orientation){
								player2.setImageDrawable(act.blockAnim.getFrame(index++));
							}
							h.postDelayed(this,35);
						}
					}
				}
			};
			h.post(r);
		}
	}
	
	/**
	 * Same reverse pattern as standUp, for the guard: noWalk, blocked and the animation locks are
	 * released only after frame 0 is shown.
	 */
	public void unBlock(){
		final Handler h = new Handler();
		if(blocked){
			final Runnable r = new Runnable(){
				int index=2;
				public void run(){
					if(!beingHit){
						if(index==0){
							if(orientation){
								player2.setImageDrawable(act.blockAnim.getFrame(index));
							}
							if(!orientation){
								player2.setImageDrawable(blockAnim.getFrame(index));
							}
							noWalkAnim=false;
							moveAnim=false;
							blocked=false;
							noWalk=false;
							
							h.removeCallbacks(this);
						}
						else{
							if(!orientation){
								player2.setImageDrawable(blockAnim.getFrame(index--));
							}
							if(orientation){
								player2.setImageDrawable(act.blockAnim.getFrame(index--));
							}
							h.postDelayed(this,35);
						}
					}
				}
			};
			h.post(r);
		}
	}
	
	/**
	 * Rise phase of a jump. Every 30 ms player2 moves up by 0.036*ydp until its Y is no longer
	 * above -0.12*ydp, then fall() takes over. With ydp 1000 that is 36 px per tick, up to Y -120.
	 */
	public void jumpNormal(){
		falling=true;
		noWalkAnim=true;
		moveAnim=true;
		jumping=true;
		// Jump frames start at 0, and fall() continues from frame 12.
		jumpDrawable=0;
		jumpingDirection=-1;
		if(orientation){
			jumpingDirection=1;
		}
		final Handler h = new Handler();
		rJump = new Runnable(){
					public void run(){
					// hitJump latches once an attack or a hit starts in mid-air. The jump then
					// stops swapping frames, leaving the sprite to the attack animation, and
					// fall() clears the flag on landing.
					if(beingHit){
						hitJump=true;
					}
					
			
				if(player2.getY()>ydp*-0.12f){
		
					player2.setY(player2.getY()+ydp*-0.036f);
					if(hitting){
						hitJump=true;
					}
					if(!hitJump){
						if(!orientation){
							player2.setImageDrawable(jumpAnim.getFrame(jumpDrawable++));
						}
						if(orientation){
							player2.setImageDrawable(act.jumpAnim.getFrame(jumpDrawable++));
						}
					}
					h.postDelayed(this,30);
				}
				else{
					// fall() posts its own loop, and this call cancels any pending post of the
					// rise loop.
					fall();
					h.removeCallbacks(rJump);
				}
			}
				};
				h.post(rJump);
	}
		
		/**
		 * Descent. player2 moves down by 0.036*ydp every 30 ms until its Y reaches floor*ydp, then
		 * is snapped exactly onto that line.
		 */
		public void fall(){
			falling=false;
			jumpDrawable=12;
			final Handler h2 = new Handler();
			rJump2 = new Runnable(){
						public void run(){
						if(beingHit){
							hitJump=true;
						}
						
				
					if(player2.getY()<ydp*floor){
			
						player2.setY(player2.getY()+ydp*0.036f);
						if(hitting){
							hitJump=true;
						}
						if(!hitJump){
							if(!orientation){
								player2.setImageDrawable(jumpAnim.getFrame(jumpDrawable++));
							}
							if(orientation){
								player2.setImageDrawable(act.jumpAnim.getFrame(jumpDrawable++));
							}	
						}
						h2.postDelayed(this,30);
					}
					else{
						// Landing always clears jumping. The walk and idle locks are cleared only
						// when no attack is running, because the attack clears them on its own
						// last frame.
						jumping=false;
						player2.setY(ydp*floor);
						if(!hitting){
							noWalkAnim=false;
							moveAnim=false;
						}
						hitJump=false;
						h2.removeCallbacks(rJump2);
					}
				}
					};
					h2.post(rJump2);
		}
	
	/**
	 * Punch button handler. Crouched, it becomes a down kick. While walking away from player1 it
	 * fires a fireball only if the fireStamina2 bar is full, and otherwise does nothing. In every
	 * other case it runs a punch.
	 */
	public void doPunch(){
		final Handler h = new Handler();
    	if(!hitting && !beingHit){
    		if(sittingDown){
    			doDownKick();
    		}
    		else if(walk && backward&& !orientation){
    			// Walking with backward set and orientation false moves player2 to the right, away
    			// from a player1 on the left; the next branch is the mirror case with player1 on
    			// the right.
    			if(((MultiPlayer)context).fireStamina2.getProgress()==100){
    				doFireball();
    			}
        	}
        	else if(walk && !backward&& orientation){
        		if(((MultiPlayer)context).fireStamina2.getProgress()==100){
        			doFireball();
        		}
        	}
    		else{
       		 		// Punch timing at 25 ms per tick: frames 0 to 3 forward, then 3, 2 and 1
       		 		// backward, then frame 0 and release, about seven ticks or 175 ms. The hit is
       		 		// tested on the backward ticks until one lands or is blocked, and middle
       		 		// limits each punch to one hit.
       		 		rPunch = new Runnable(){
       				int index=0, nIndex=3;
       				boolean middle=true;
       				public void run(){
       					if(!beingHit){
	       					if(index==4){
	       						if(nIndex>0){
	       							if(!sittingDown){
	       								if(!orientation){
					    			player2.setImageDrawable(punchAnim.getFrame(nIndex--));
	       								}
	       								if(orientation){
	       									player2.setImageDrawable(act.punchAnim.getFrame(nIndex--));
	       								}
	       								if(middle){
	       									// Standing hit zones compare player1's Y with
	       									// player2's Y. The body zone is 0.07 to 0.8 widths
	       									// higher, and the face zone is within 0.08 widths
	       									// either side. Contact outside both zones still plays
	       									// the sound and uses up the hit without damage.
	       									if(collision() && !act.blocked){
	       										if(player1.getY()>=player2.getY()-0.8f*player2.getWidth() && player1.getY()<=player2.getY()-0.07f*player2.getWidth() ){
	       											act.getHitBody(0);
	       										}
	       										else if(player1.getY()>=player2.getY()-player2.getWidth()*0.08f && player1.getY()<=player2.getY()+player2.getWidth()*0.08f){
	       											act.getHitFace(0);
	       										}
	       										middle=false;
	       										sound.playPunch();
	       									}
	       									else if(collision() && act.blocked){
	       										middle=false;
	       										sound.playBlock();
	       									}
	       								}
	       							}
	       							if(sittingDown){
	       								if(!orientation){
		    								player2.setImageDrawable(downPunchAnim.getFrame(nIndex--));
	       								}
	       								if(orientation){
	       									player2.setImageDrawable(act.downPunchAnim.getFrame(nIndex--));
	       								}
	       								if(middle && collision()){
	       									// A crouching punch deals damage only when both
	       									// sprites share exactly the same Y, so an airborne
	       									// opponent is missed.
	       									if(player1.getY()==player2.getY()){
	       										act.getHitBody(0);
	       									}
	       									middle=false;
	       									sound.playPunch();
	       								}
	       							}
	   	       					// Queued before the end check below; removeCallbacks there cancels
	   	       					// this post on the final tick.
	   	       					h.postDelayed(this,25);
	       						}
	       					}
	       					else{
	       						if(!sittingDown){
	       							if(!orientation){
		       				player2.setImageDrawable(punchAnim.getFrame(index++));
	       							}
	       							if(orientation){
	       								player2.setImageDrawable(act.punchAnim.getFrame(index++));
	       							}
	       						}
	       						if(sittingDown){
	       							if(!orientation){
	       								player2.setImageDrawable(downPunchAnim.getFrame(index++));
	       							}
	       							if(orientation){
	       								player2.setImageDrawable(act.downPunchAnim.getFrame(index++));
	       							}
	       						}
	       			    		h.postDelayed(this,25);
	       			    		// The locks are set on every forward tick, after the first frame
	       			    		// has already been queued.
	       			    		noWalkAnim=true;
	       			    		hitting=true;
	       			    		moveAnim=true;
	       					}
	       					
	       					
	       					// On the final frame, a crouched attacker returns to crouch frame 3
	       					// and keeps its walk locks for standUp to clear, while a standing one
	       					// returns to frame 0 and unlocks.
	       					if(nIndex==0){
	       						if(sittingDown){
	       							if(!orientation){
	       								player2.setImageDrawable(downAnim.getFrame(3));
	       							}
	       							if(orientation){
	       								player2.setImageDrawable(act.downAnim.getFrame(3));
	       							}
	       						}
	       						if(!sittingDown){
	       							if(!orientation){
	       								player2.setImageDrawable(punchAnim.getFrame(nIndex));
	       							}
	       							if(orientation){
	       								player2.setImageDrawable(act.punchAnim.getFrame(nIndex));
	       							}
	       							noWalkAnim=false;
	       							moveAnim=false;
	       						}
	       						hitting=false;
	       						h.removeCallbacks(rPunch);
	       					}
       					}
       				}
        	};
        	h.post(rPunch);
        	}
    	}
	}
	
	/**
	 * Dash punch. A wind-up with hard punch frames while dashing toward player1 by 0.11*xdp per
	 * tick, for up to five ticks, unless futureCollision reports contact; with xdp 1000 that
	 * covers up to 550 px. From the fifth tick, each tick tests for a hit that knocks act down.
	 * speedPunchAnim frames 4 to 1 then play before frame 0 and release.
	 */
	public void doSpeedPunch(){
		// dir is -1 when player1 is on the left, so the dash always heads toward the opponent.
		dir = -1;
		if(orientation){
			dir=1;
		}
		final Handler h = new Handler();
    	if(!hitting && !beingHit){
    		
       		 		rSpeedPunch = new Runnable(){
       				int index=0, nIndex=4;
       				boolean middle=true;
       				public void run(){
       					if(!beingHit){
	       					if(index>=4){
	       						speeding2=true;
	       						
	       						if(middle){
	       									if(collision() && !act.blocked){
	       										// Contact between 0.8 widths above and 0.08 widths
	       										// below player2's Y makes act fall. Both a landed
	       										// hit and a block restart the stamina2 refill.
	       										if(player1.getY()>=player2.getY()-0.8f*player2.getWidth() && player1.getY()<=player2.getY()+0.08f*player2.getWidth() ){
	       											act.fallDown();
	       										}
	       										middle=false;
	       										sound.playHardPunch();
	       										staminaTimer();
	       									}
	       									else if(collision() && act.blocked){
	       										middle=false;
	       										sound.playBlock();
	       										staminaTimer();
	       									}
	       								}
	       						
	       						noWalkAnim=true;
	       						hitting=true;
	       						moveAnim=true;
	       						if(nIndex>0){
	       							if(!orientation){
					    			player2.setImageDrawable(speedPunchAnim.getFrame(nIndex--));
	       								}
	       								if(orientation){
	       									player2.setImageDrawable(act.speedPunchAnim.getFrame(nIndex--));
	       								}
	   	       					h.postDelayed(this,25);
	   	       					index++;
	       						}
	       					}
	       					else{
	       						if(!sittingDown){
	       							if(!orientation){
		       				player2.setImageDrawable(hardPunchAnim.getFrame(index++));
	       							}
	       							if(orientation){
	       								player2.setImageDrawable(act.hardPunchAnim.getFrame(index++));
	       							}
	       						}
	       						if(sittingDown){
	       							if(!orientation){
	       								player2.setImageDrawable(punchAnim.getFrame(index++));
	       							}
	       							if(orientation){
	       								player2.setImageDrawable(act.punchAnim.getFrame(index++));
	       							}
	       						}
	       			    		
	       			    		noWalkAnim=true;
	       			    		hitting=true;
	       			    		moveAnim=true;
	       			    		h.postDelayed(this,25);
	       					}
	       					
	       					
	       					if(nIndex==0){
	       						if(!orientation){
	       							player2.setImageDrawable(speedPunchAnim.getFrame(nIndex));
	       						}
	       						if(orientation){
	       							player2.setImageDrawable(act.speedPunchAnim.getFrame(nIndex));
	       						}
	       						noWalkAnim=false;
	       						moveAnim=false;
	       						hitting=false;
	       						speeding2 = false;
	       						h.removeCallbacks(rSpeedPunch);
	       					}
	       					// Movement runs after the frame logic each tick. index is tested after
	       					// its increment, so steps happen on ticks one through five.
	       					if(index<6){
	       						if(!futureCollision()){
	       						player2.setX(player2.getX()+xdp*0.11f*dir);
	       						}
	       					}
       					}
       				}
        	};
        	h.post(rSpeedPunch);
    	}
	}
	
	/**
	 * Hard punch. Like doPunch, but with the five hardPunchAnim frames at 22 ms ticks: forward 0
	 * to 3, then 4 back to 1. It passes hitKind 1 instead of 0. A crouched press becomes a down
	 * kick.
	 */
	public void doHardPunch(){
		final Handler h = new Handler();
    	if(!hitting && !beingHit){
        	if(sittingDown){
    			doDownKick();
    		}
    		else{
       		 		rHardPunch = new Runnable(){
       				int index=0, nIndex=4;
       				boolean middle=true;
       				public void run(){
       					if(!beingHit){
	       					if(index==4){
	       						if(nIndex>0){
	       							if(!sittingDown){
	       								if(!orientation){
					    			player2.setImageDrawable(hardPunchAnim.getFrame(nIndex--));
	       								}
	       								if(orientation){
	       									player2.setImageDrawable(act.hardPunchAnim.getFrame(nIndex--));
	       								}
	       								if(middle){
	       									if(collision() && !act.blocked){
	       										if(player1.getY()>=player2.getY()-0.8f*player2.getWidth() && player1.getY()<=player2.getY()-0.07f*player2.getWidth() ){
	       											act.getHitBody(1);
	       										}
	       										else if(player1.getY()>=player2.getY()-player2.getWidth()*0.08f && player1.getY()<=player2.getY()+player2.getWidth()*0.08f){
	       											act.getHitFace(1);
	       										}
	       										middle=false;
	       										sound.playHardPunch();
	       									}
	       									else if(collision() && act.blocked){
	       										middle=false;
	       										sound.playBlock();
	       									}
	       								}
	       							}
	       							// This crouched path only runs if sittingDown turns true after
	       							// the attack has started, because a crouched press goes to
	       							// doDownKick.
	       							if(sittingDown){
	       								if(!orientation){
		    								player2.setImageDrawable(downPunchAnim.getFrame(nIndex--));
	       								}
	       								if(orientation){
	       									player2.setImageDrawable(act.downPunchAnim.getFrame(nIndex--));
	       								}
	       								if(middle && collision()){
	       									if(player1.getY()==player2.getY()){
	       										act.getHitBody(0);
	       									}
	       									middle=false;
	       									sound.playPunch();
	       								}
	       							}
	   	       					h.postDelayed(this,22);
	       						}
	       					}
	       					else{
	       						if(!sittingDown){
	       							if(!orientation){
		       				player2.setImageDrawable(hardPunchAnim.getFrame(index++));
	       							}
	       							if(orientation){
	       								player2.setImageDrawable(act.hardPunchAnim.getFrame(index++));
	       							}
	       						}
	       						if(sittingDown){
	       							if(!orientation){
	       								player2.setImageDrawable(downPunchAnim.getFrame(index++));
	       							}
	       							if(orientation){
	       								player2.setImageDrawable(act.downPunchAnim.getFrame(index++));
	       							}
	       						}
	       			    		
	       			    		noWalkAnim=true;
	       			    		h.postDelayed(this,22);
	       			    		hitting=true;
	       			    		moveAnim=true;
	       					}
	       					
	       					
	       					if(nIndex==0){
	       						if(sittingDown){
	       							if(!orientation){
	       								player2.setImageDrawable(downAnim.getFrame(3));
	       							}
	       							if(orientation){
	       								player2.setImageDrawable(act.downAnim.getFrame(3));
	       							}
	       						}
	       						if(!sittingDown){
	       							if(!orientation){
	       								player2.setImageDrawable(hardPunchAnim.getFrame(nIndex));
	       							}
	       							if(orientation){
	       								player2.setImageDrawable(act.hardPunchAnim.getFrame(nIndex));
	       							}
	       							noWalkAnim=false;
	       							moveAnim=false;
	       						}
	       						hitting=false;
	       						h.removeCallbacks(rHardPunch);
	       					}
       					}
       				}
        	};
        	h.post(rHardPunch);
    	}
        	}
	}
	
	/**
	 * Kick: five kickAnim frames at 24 ms, forward 0 to 3, then 4 back to 1, then frame 0. The hit
	 * zones sit lower than the punch's: body from 0.4 widths above to 0.51 widths below player2's
	 * Y, and face from 0.52 to 0.75 widths below.
	 */
	public void doKick(){
		final Handler h = new Handler();
    	if(!hitting && !beingHit){
    		if(sittingDown){
    			doDownKick();
    		}
    	else{
       		 		rKick = new Runnable(){
       				int index=0, nIndex=4;
       				boolean middle=true;
       				public void run(){
       					if(!beingHit){
	       					if(index==4){
	       						if(nIndex>0){
	       							if(!sittingDown){
	       								if(!orientation){
					    			player2.setImageDrawable(kickAnim.getFrame(nIndex--));
	       								}
	       								if(orientation){
	       									player2.setImageDrawable(act.kickAnim.getFrame(nIndex--));
	       								}
	       								if(middle){
	       									if(collision() && !act.blocked){
	       										if(player1.getY()>=player2.getY()-0.4f*player2.getWidth() && player1.getY()<=player2.getY()+0.51f*player2.getWidth() ){
	       											act.getHitBody(0);
	       										}
	       										else if(player1.getY()>=player2.getY()+0.52f*player2.getWidth() && player1.getY()<=player2.getY()+0.75f*player2.getWidth()){
	       											act.getHitFace(0);
	       										}
	       										middle=false;
	       										sound.playKick();
	       									}
	       									else if(collision() && act.blocked){
	       										middle=false;
	       										sound.playBlock();
	       									}
	       								}
	       							}
	       							if(sittingDown){
	       								if(!orientation){
		    								player2.setImageDrawable(downKickAnim.getFrame(nIndex--));
	       								}
	       								if(orientation){
	       									player2.setImageDrawable(act.downKickAnim.getFrame(nIndex--));
	       								}
	       								if(middle && collision()){
	       									if(player1.getY()==player2.getY()){
	       										act.getHitBody(0);
	       									}
	       									middle=false;
	       									sound.playKick();
	       								}
	       							}
	   	       					h.postDelayed(this,24);
	       						}
	       					}
	       					else{
	       						if(!sittingDown){
	       							if(!orientation){
	       								player2.setImageDrawable(kickAnim.getFrame(index++));
	       							}
	       							if(orientation){
	       								player2.setImageDrawable(act.kickAnim.getFrame(index++));
	       							}
	       						}
	       						if(sittingDown){
	       							if(!orientation){
	       								player2.setImageDrawable(downKickAnim.getFrame(index++));
	       							}
	       							if(orientation){
	       								player2.setImageDrawable(act.downKickAnim.getFrame(index++));
	       							}
	       						}
	       			    		noWalkAnim=true;
	       			    		hitting=true;
	       			    		moveAnim=true;
	       			    		
	       			    		h.postDelayed(this,24);
	       					}
	       					
	       					
	       					if(nIndex==0){
	       						if(sittingDown){
	       							if(!orientation){
	       								player2.setImageDrawable(downAnim.getFrame(3));
	       							}
	       							if(orientation){
	       								player2.setImageDrawable(act.downAnim.getFrame(3));
	       							}
	       						}
	       						if(!sittingDown){
	       							if(!orientation){
	       								player2.setImageDrawable(kickAnim.getFrame(nIndex));
	       							}
	       							if(orientation){
	       								player2.setImageDrawable(act.kickAnim.getFrame(nIndex));
	       							}
	       							noWalkAnim=false;
	       							moveAnim=false;
	       						}
	       						hitting=false;
	       						h.removeCallbacks(rKick);
	       					}
	       					
       					}				
       				}
        	};
        	h.post(rKick);
    	}
        	}
	}
	
	/**
	 * Hard kick: nine frames at 20 ms. It plays forward 0 to 7, then from index 8 runs back from
	 * frame 8, checking for a hit on every backward tick until contact. It passes hitKind 1. A
	 * crouched press becomes a down kick.
	 */
	public void doHardKick(){
		final Handler h = new Handler();
    	if(!hitting && !beingHit){
    		if(sittingDown){
    			doDownKick();
    		}
    		else{
       		 		rHardKick = new Runnable(){
       				// nIndex starts at 8, the last of the nine hard kick frames.
       				int index=0, nIndex=8;
       				boolean middle=true;
       				public void run(){
	       					if(!beingHit){
	       						if(index==8){
	       							if(middle){
		       							if(collision() && !act.blocked){
			       							if(player1.getY()>=player2.getY()-0.4f*player2.getWidth() && player1.getY()<=player2.getY()+0.51f*player2.getWidth() ){
			       								act.getHitBody(1);
			       							}
			       							else if(player1.getY()>=player2.getY()-player2.getWidth()*0.08f && player1.getY()<=player2.getY()+player2.getWidth()*0.08f){
			       								act.getHitFace(1);
			       							}
			       							middle=false;
			       							sound.playHardKick();
		       							}
		       							else if(collision() && act.blocked){
		       								middle=false;
		       								sound.playBlock();
		       							}
	       							}
	       							// The backward pass stops once nIndex reaches 0, so the end
	       							// check finishes the loop right after frame 1 is shown.
	       							if(nIndex>=0){
		       							if(!orientation){
		       								player2.setImageDrawable(hardKickAnim.getFrame(nIndex--));
		       							}
		       							if(orientation){
		       								player2.setImageDrawable(act.hardKickAnim.getFrame(nIndex--));
		       							}
	       							}
		       						h.postDelayed(this,20);
	       						}
	       						else {
	       							if(!orientation){
	       								player2.setImageDrawable(hardKickAnim.getFrame(index++));
	       							}
	       							if(orientation){
	       								player2.setImageDrawable(act.hardKickAnim.getFrame(index++));
	       							}
	       			    			noWalkAnim=true;
	       			    			hitting=true;
	       			    			moveAnim=true;
		       						h.postDelayed(this,20);
	       						}
	       						// Also cancels the post queued above on this same tick.
	       						if(nIndex==0){
		       						noWalkAnim=false;
		     		    			moveAnim=false;
		     		    			hitting=false;
			       					h.removeCallbacks(rHardKick);
	       						}
	       					}
       					}				
       				};
        	h.post(rHardKick);
		}
    }
	}
	
	/**
	 * Crouching kick: downKickAnim frames 0 to 3 forward, then 4 back to 1, at 25 ms, ending on
	 * crouch frame 3. It clears hitting but leaves noWalkAnim and moveAnim set, so the player
	 * stays crouched until standUp.
	 */
	public void doDownKick(){
		final Handler h = new Handler();
		if(!hitting && !beingHit){
		Runnable r = new Runnable(){
			int index=0,nIndex=4;
			boolean middle = true;
			public void run(){
				if(!beingHit){
				
				if(index==4){
					if(middle && collision()){
						// Damage needs both Y values to match exactly; the kick sound plays on any
						// contact.
						if(player1.getY()==player2.getY()){
							act.getHitBody(0);
						}
						middle=false;
						sound.playKick();
					}
					if(nIndex>0){
						if(!orientation){
						player2.setImageDrawable(downKickAnim.getFrame(nIndex--));
						}
						if(orientation){
							player2.setImageDrawable(act.downKickAnim.getFrame(nIndex--));
						}
						h.postDelayed(this,25);
					}
				}
				else{
					if(!orientation){
					player2.setImageDrawable(downKickAnim.getFrame(index++));
					}
					if(orientation){
						player2.setImageDrawable(act.downKickAnim.getFrame(index++));
					}
		    		noWalkAnim=true;
		    		h.postDelayed(this,25);
		    		hitting=true;
		    		moveAnim=true;
				}
				
				if(nIndex==0){
					if(!orientation){
					player2.setImageDrawable(downAnim.getFrame(3));
					}
					if(orientation){
						player2.setImageDrawable(act.downAnim.getFrame(3));
					}
		    		hitting=false;
		    		h.removeCallbacks(this);
				}
				}
				
			}
		};
		h.post(r);
		}
	}
	
	/**
	 * Dash kick: hard kick frames 1 to 5 while sliding toward player1 for four ticks, then frames
	 * 7 back to 2, then a final frame 1. Each step is xdp*(speed+0.09). With speed at -0.02 after
	 * walking forward, that is 0.07*xdp; with 0.02 it is 0.11*xdp. The step is skipped on contact
	 * or when it would leave the bounds.
	 */
	public void doSpeedKick(){
		dir = -1;
		if(orientation){
			dir = 1;
		}
		final Handler h = new Handler();
		if(!hitting && !beingHit){
    		
       		 		rSpeedKick = new Runnable(){
       				// Starts at frame 1, so frame 0 of the hard kick is skipped.
       				int index=1, nIndex=7;
       				boolean middle=true;
       				public void run(){
       					if(!beingHit){
	       					speeding2=true;
	       					// From the fifth frame on, each tick tests for contact until a hit
	       					// lands or is blocked. A landed hit knocks act down, and either
	       					// outcome restarts the stamina2 refill.
	       					if(index>=5 && middle){
       						if(collision() && !act.blocked){
       							if(player1.getY()>=player2.getY()-0.4f*player2.getWidth() && player1.getY()<=player2.getY()+0.51f*player2.getWidth() ){
       								act.fallDown();
       							}
       							middle=false;
       							sound.playHardKick();
       							staminaTimer();
       						}
       						else if(collision() && act.blocked){
       							sound.playBlock();
       							middle=false;
       							staminaTimer();
       						}
							}
       				
	       					if(index==6){
	       						if(nIndex>1){
	       							if(!orientation){
					    			player2.setImageDrawable(hardKickAnim.getFrame(nIndex--));
	       								}
	       								if(orientation){
	       									player2.setImageDrawable(act.hardKickAnim.getFrame(nIndex--));
	       								}
	   	       					h.postDelayed(this,24);
	   	       					
	       						}
	       					}
	       					else{
	       						if(!orientation){
	       							player2.setImageDrawable(hardKickAnim.getFrame(index++));
	       						}
	       						if(orientation){
	       							player2.setImageDrawable(act.hardKickAnim.getFrame(index++));
	       						}
	       						
	       						
	       						noWalkAnim=true;
	       						hitting=true;
	       						moveAnim=true;
	       			    		h.postDelayed(this,24);
	       					}
	       					
	       					
	       					if(nIndex==1){
	       						if(!orientation){
	       							player2.setImageDrawable(hardKickAnim.getFrame(nIndex));
	       						}
	       						if(orientation){
	       							player2.setImageDrawable(act.hardKickAnim.getFrame(nIndex));
	       						}
	       						noWalkAnim=false;
	       						moveAnim=false;
	       						hitting=false;
	       						speeding2=false;
	       						h.removeCallbacks(rSpeedKick);
	       					}
	       					// index is 2 to 5 after its increment on the first four ticks, so the
	       					// slide covers exactly those four ticks.
	       					if(index<6){
	       						if(!futureCollision() && player2.getX()+player2.getWidth()*0.25f+xdp*speed>=0 && player2.getX()+xdp*speed<=xdp-player2.getWidth()+player2.getWidth()*0.25f){
	       						player2.setX(player2.getX()+xdp*(speed+0.09f)*dir);
	       						}
	       					}
       					}
       				}
        	};
        	h.post(rSpeedKick);
    	}
	}
	
	/**
	 * Reaction to a face hit. It is skipped entirely while a reaction is already running, so
	 * overlapping hits count once. The life loss is applied at once; the animation then shows
	 * frames 0, 1, 2 and 1 at 25 ms and releases all locks.
	 */
	public void getHitFace(final int hitKind){
		
		if(!beingHit){
			float damage = 0; 
			
			direction = 1;
			if(orientation){
				direction = -1;
			}
			final Handler h = new Handler();
			// While beingHit is true, the attack loops on this side skip their ticks and stop
			// reposting, so any attack in progress is dropped.
			final Runnable r = new Runnable(){
				int index=0,nIndex=2;
				public void run(){
				if(index==2){
					if(nIndex>=0){
						if(!orientation){
						player2.setImageDrawable(faceHitAnim.getFrame(nIndex--));
						}
						if(orientation){
							player2.setImageDrawable(act.faceHitAnim.getFrame(nIndex--));
						}
					}
					
					
					h.postDelayed(this,25);
				}
				else{
					
		    		if(!orientation){
					player2.setImageDrawable(faceHitAnim.getFrame(index++));
					}
					if(orientation){
						player2.setImageDrawable(act.faceHitAnim.getFrame(index++));
					}
					// hitKind 1 pushes player2 by xdp*speed*direction on each forward tick,
					// provided the move stays within bounds.
					if(hitKind==1){
		    		if(player2.getX()+0.25f*player2.getWidth()+xdp*0.03f*direction>=0 && player2.getX()+xdp*speed*direction<=xdp-player2.getWidth()+0.3f*player2.getWidth()){
		    			player2.setX(player2.getX()+xdp*speed*direction);
		    		}
					}
		    		noWalkAnim=true;
		    		hitting=true;
		    		moveAnim=true;
		    		beingHit=true;
		    		h.postDelayed(this,25);
				}
				if(nIndex==0){
		    		noWalkAnim=false;
		    		moveAnim=false;
		    		hitting=false;
		    		beingHit=false;
		    		h.removeCallbacks(this);
				}
					
				}
				
			};
			// Damage is a fraction of the full bar: 0.015 or 0.03 of 0.4*xdp per pass.
			if(hitKind==0){
    			damage = 0.015f;
    		}
    		else if(hitKind==1){
    			damage = 0.03f;
    			}
			// Hits less than a second apart build a combo, and the new multiplier is passed to
			// act.updateFightInfo. A fourth quick hit wraps the multiplier back to 1.
			if(System.currentTimeMillis()-comboTime<1000){
				if(comboNumber==3){
					comboNumber = 1;
				}
				else{
					comboNumber++;
				}
				act.updateFightInfo(comboNumber);
			}
			else{
				comboNumber=1;
			}
			comboTime=System.currentTimeMillis();
			// The life loss is applied comboNumber times. With xdp 1000 and hitKind 0, each pass
			// removes 6 px, so a third quick hit removes 18 px.
			for(int i=0;i<comboNumber;i++){
			params = lifefill2.getLayoutParams();
    		params.width=(int) (params.width-damage*0.4f*xdp);
			params.height=(int) (0.041f*xdp);
			lifefill2.setLayoutParams(params);
			// Keeps the bar anchored on the right: its right edge stays at xdp - 0.0176*xdp as it
			// shrinks.
			lifefill2.setX(xdp-params.width-0.0176f*xdp);
			// A width of 0 or less sets life to 0.
			if(params.width>0 && params.width<xdp*0.4f){
				life=params.width;
			}
			else{
				life=0;
			}
			
			
			}
			// checkLife runs before the reaction animation starts, so this hit can end the round.
			checkLife();
			h.post(r);
			
		}
	}
	
	/**
	 * Body hit reaction. It uses the same life and combo handling as getHitFace, with bodyHitAnim
	 * frames.
	 */
	public void getHitBody(final int hitKind){
		if(!beingHit){
			float damage=0;
			final Handler h = new Handler();
			direction = 1;
			if(orientation){
				direction = -1;
			}
			final Runnable r = new Runnable(){
				int index=0,nIndex=2;
				public void run(){
				if(index==2){
					if(nIndex>=0){
						if(!orientation){
						player2.setImageDrawable(bodyHitAnim.getFrame(nIndex--));
						}
						if(orientation){
							player2.setImageDrawable(act.bodyHitAnim.getFrame(nIndex--));
						}
					}
					
					
					h.postDelayed(this,25);
				}
				else{
					
		    		if(!orientation){
					player2.setImageDrawable(bodyHitAnim.getFrame(index++));
					}
					if(orientation){
						player2.setImageDrawable(act.bodyHitAnim.getFrame(index++));
					}
					if(hitKind==1){
		    		if(player2.getX()+0.25f*player2.getWidth()+xdp*0.03f*direction>=0 && player2.getX()+xdp*speed*direction<=xdp-player2.getWidth()+0.3f*player2.getWidth()){
		    			player2.setX(player2.getX()+xdp*speed*direction);
		    		}
					}
					 noWalkAnim=true;
			    	 hitting=true;
			    	 moveAnim=true;
			    	 beingHit=true;
		    		h.postDelayed(this,25);
				}
				if(nIndex==0){
		    		 noWalkAnim=false;
		    		 moveAnim=false;
		    		 hitting=false;
		    		 beingHit=false;
		      		h.removeCallbacks(this);
				}
					
				}
				
			};
			
			if(hitKind==0){
				damage=0.015f;
				// A light body hit also moves player2 at once by xdp*(speed+0.002)*direction; with
				// speed 0.02 and xdp 1000 that is 22 px.
				player2.setX(player2.getX()+xdp*(speed+0.002f)*direction);
			}
			else if(hitKind==1){
				damage=0.03f;
				}
			if(System.currentTimeMillis()-comboTime<1000){
				if(comboNumber==3){
					comboNumber = 1;
				}
				else{
					comboNumber++;
				}
				act.updateFightInfo(comboNumber);
			}
			else{
				comboNumber=1;
			}
			comboTime=System.currentTimeMillis();
			for(int i=0;i<comboNumber;i++){
				params = lifefill2.getLayoutParams();
	    		params.width=(int) (params.width-damage*0.4f*xdp);
				params.height=(int) (0.041f*xdp);
				lifefill2.setLayoutParams(params);
				lifefill2.setX(xdp-params.width-0.0176f*xdp);
				if(params.width>0 && params.width<xdp*0.4f){
					life=params.width;
				}
				else{
					life=0;
				}
				
				
				}
				checkLife();
			h.post(r);
			
		}
	}
	
	/**
	 * Knockdown. It plays five frames at 30 ms while sliding player2 by 0.05*xdp per tick, then
	 * holds the lying pose before rising at 40 ms per frame. fellDown stays set for the whole
	 * fall. The life loss is a flat 0.032*xdp per combo pass, which is 32 px with xdp 1000.
	 */
	public void fallDown(){
		if(!beingHit){
			final Handler h = new Handler();
			// fallDirection is 1 when player1 is on the left, which pushes player2 to the right,
			// away from the hitter.
			fallDirection = 1;
			fellDown=true;
			if(orientation){
				fallDirection = -1;
			}
			final Runnable r = new Runnable(){
				int index=0,nIndex=5;
				boolean stop=true;
				public void run(){
				if(index==5){
					if(nIndex>=0){
						if(!orientation){
						player2.setImageDrawable(fallDownAnim.getFrame(nIndex--));
						}
						if(orientation){
							try{
								player2.setImageDrawable(act.fallDownAnim.getFrame(nIndex--));
							}
								
							
							
							catch(Exception ex){
								
							}
							
							
						}
					}
					// stay down longer before the first stand-up frame
					if(stop){
						h.postDelayed(this,1300);
						stop=false;
					}
					else{
						// The remaining stand-up frames follow at 40 ms each.
						h.postDelayed(this,40);
					}
					
				}
				else{
					
		    		if(!orientation){
					player2.setImageDrawable(fallDownAnim.getFrame(index++));
					}
					if(orientation){
						
							player2.setImageDrawable(act.fallDownAnim.getFrame(index++));
						}
						
					
		    		noWalkAnim=true;
		    		hitting=true;
		    		moveAnim=true;
		    		beingHit=true;
		    		if(player2.getX()+0.25f*player2.getWidth()+xdp*0.025f*fallDirection>=0 && player2.getX()+xdp*speed*fallDirection<=xdp-player2.getWidth()+0.3f*player2.getWidth()){
		    			player2.setX(player2.getX()+xdp*0.05f*fallDirection);
		    		}
		    		h.postDelayed(this,30);
				}
				
				// The last stand-up frame clears every lock, including fellDown.
				if(nIndex==0){
		    		noWalkAnim=false;
		    		moveAnim=false;
		    		hitting=false;
		    		beingHit=false;
		    		fellDown=false;
		    		h.removeCallbacks(this);
		    		
				}
					
				}
				
			};
			if(System.currentTimeMillis()-comboTime<1000){
				if(comboNumber==3){
					comboNumber = 1;
				}
				else{
					comboNumber++;
				}
				act.updateFightInfo(comboNumber);
			}
			else{
				comboNumber=1;
			}
			comboTime=System.currentTimeMillis();
			for(int i=0;i<comboNumber;i++){
			params = lifefill2.getLayoutParams();
    		params.width=(int) (params.width-xdp*0.032f);
			params.height=(int) (xdp*0.041f);
			lifefill2.setLayoutParams(params);
			lifefill2.setX(xdp-params.width-0.0176f*xdp);
			if(params.width>0 && params.width<xdp*0.4f){
				life=params.width;
			}
			else{
				life=0;
			}
			
			
			}
			checkLife();
			h.post(r);
		}
	}
	
	
	
	/**
	 * Fireball. It needs no attack in progress, no jump rise, no existing projectile, no hit
	 * reaction, and fireStaminaLevel at 100. It empties the fireStamina2 bar and starts its 5 s
	 * refill, then places fireball2 beside player2. A single 25 ms loop plays the four hand
	 * frames, then flies the projectile 0.02*xdp per tick until it hits or leaves the screen.
	 */
	public void doFireball(){
		if(!hitting && !falling && !fireballExists && !beingHit){
			if(fireStaminaLevel==100){
			fireballTimer();
				// fDirection -1 sends the projectile left, toward a player1 on the left.
				fDirection = -1;
				if(orientation){
			    		fDirection = 1;
			    	}
				
			    	hFireball2 = new Handler();
			    	if(fDirection==1){
			    		fireball2.setX(player2.getX()+0.5f*player2.getWidth());
			    	}
			    	if(fDirection==-1){
			    		fireball2.setX(player2.getX()+0.3f*player2.getWidth());
			    	}
			    	fireball2.setY(player2.getY()+0.4f*player2.getHeight());
			    	fireball2.setVisibility(View.VISIBLE);
			    	fireballExists=true;
			    	sound.playFireballShoot();
			    
			    	rFireball2 = new Runnable(){
			    	int index=0,dIndex=0,nIndex=4;
			    	boolean thrown=false,middle=true,col=true;
			    		public void run(){
			    			if(dIndex<4){
					    		
					    			if(fDirection==-1){
					    				player2.setImageDrawable(handAnim.getFrame(dIndex++));
					    			}
					    			if(fDirection==1){
					    				player2.setImageDrawable(act.handAnim.getFrame(dIndex++));
					    			}
					    			noWalkAnim=true;
					    			hitting=true;
					    			moveAnim=true;
					    		
			    			}
			    			else if(!thrown){
			    				noWalkAnim=false;
			    				moveAnim=false;
			    				hitting=false;
			    				beingHit=false;
			    				thrown=true;
			    			}
			    			
			    			// The projectile frames run 0 to 4, then 4 back to 1, and repeat while
			    			// it flies.
			    			if(index<5){
			    				if(fDirection==-1){
						    		fireball2.setImageDrawable(fireballAnim.getFrame(index++));
			    				}
			    				if(fDirection==1){
						    		fireball2.setImageDrawable(act.fireballAnim.getFrame(index++));
						    		}
			    				hFireball2.postDelayed(this,25);
			    			}
			    			else{
			    				if(fDirection==-1){
			    					fireball2.setImageDrawable(fireballAnim.getFrame(nIndex--));
			    				}
			    				if(fDirection==1){
			    					fireball2.setImageDrawable(act.fireballAnim.getFrame(nIndex--));
			    				}
			    				hFireball2.postDelayed(this,25);
			    			}
			    			
			    			
			    			
			    			// 0.02*xdp per 25 ms tick is 800 px per second with xdp 1000.
			    			fireball2.setX(fireball2.getX()+0.02f*xdp*fDirection);
			    			// col allows only one contact test, at first contact. If fireball2 is
			    			// not between 9% and 80% of player1's height at that moment, it flies
			    			// on without hitting.
			    			if(middle && col && fCollision()){
			    				col=false;
			    				if(fireball2.getY()>=player1.getY()+0.09f*player1.getHeight() && fireball2.getY()<=player1.getY()+0.8f*player1.getHeight()&& !act.beingHit){
			    					act.fallDown();
			    					// After a hit the view is hidden and fireballExists is
			    					// cleared, but the loop keeps moving the hidden view until it
			    					// passes an edge.
			    					fireball2.setVisibility(View.GONE);
					    			fireballExists=false;
					    			sound.stopFireballShoot();
					    			sound.playFireballHit();
					    			if(walk){
					    				noWalkAnim=false;
					    			}
					    			if(walk && jumping){
					    				noWalkAnim=true;
					    			}
					    			if(!jumping){
					    				moveAnim=false;
					    			}
					    			middle=false;
			    				}
		    				}
			    			if( nIndex==0){
			    				nIndex=4;
			    				index=0;
			    			}
			    			if(fDirection==1){
			    				// The loop ends once the fireball is past the right edge, or more
			    				// than 0.1*xdp past the left edge.
			    				if(fireball2.getX()>xdp){
			    					fireballExists=false;
			    					fireball2.setVisibility(View.GONE);
			    					hFireball2.removeCallbacks(rFireball2);
			    				}
			    			}
			    			else if(fireball2.getX()<-0.1*xdp){
		    					fireballExists=false;
		    					fireball2.setVisibility(View.GONE);
		    					hFireball2.removeCallbacks(rFireball2);
			    			}
			    		}
			    	};
			    	hFireball2.post(rFireball2);
			}
    	}
	}
	/**
	 * Picks the bar image by life in steps of 0.08*xdp; the constants are the float values of
	 * 0.08, 0.16, 0.24 and 0.32. With xdp 1000, a life of 150 gives flip_lifefill3.
	 */
	public void checkLife(){
		if(life<=0.0800000011920929*xdp){
			lifefill2.setImageResource(R.drawable.flip_lifefill4);
		}
		
		else if(life<=0.1600000023841858*xdp){
			lifefill2.setImageResource(R.drawable.flip_lifefill3);
		}
		else if(life<=0.24000000953674316*xdp){
			lifefill2.setImageResource(R.drawable.flip_lifefill2);
		}
		else if(life<=0.3200000047683716*xdp){
			lifefill2.setImageResource(R.drawable.flip_lifefill1);
		}
		else if(life<=0.4*xdp){
			lifefill2.setImageResource(R.drawable.flip_lifefill);
		}
		// A round is lost when life is at or below 2.4% of xdp. finished then blocks another count
		// for one second, so hits that land together end the round only once.
		if(life<=0.024f*xdp && !finished){
			finished = true;
			
			Handler hChange = new Handler();
			Runnable rChange = new Runnable(){
				int index=0,nIndex=5;
				boolean stop=true;
				public void run(){
					finished = false;
				}
			};
			hChange.postDelayed(rChange, 1000);
			
			// The first and second lost rounds each empty the bar, show cup1 or cup2, and restore
			// life to full ahead of the refill in blackTransition, then hand over to setInfo(2),
			// which ends the match once victories is 2.
			if(victories==0){
				params = lifefill2.getLayoutParams();
				params.width=(int) (xdp*0.00f);
				params.height=(int) (xdp*0.041f);
				lifefill2.setLayoutParams(params);
				lifefill2.setX(xdp*0.582f);
				
				((MultiPlayer)context).cup1.setVisibility(View.VISIBLE);
				((MultiPlayer)context).cup1.postInvalidate();
				victories=1;
				life=(int) (xdp*0.4f);
				setInfo(2);
				
			}
			else if(victories==1){
				params = lifefill2.getLayoutParams();
				params.width=(int) (xdp*0.00f);
				params.height=(int) (xdp*0.041f);
				lifefill2.setLayoutParams(params);
				lifefill2.setX(xdp*0.582f);
				
				((MultiPlayer)context).cup2.setVisibility(View.VISIBLE);
				((MultiPlayer)context).cup2.postInvalidate();
				victories=2;
				life=(int) (xdp*0.4f);
				setInfo(2);
				
			}
		}
	}
	
	/**
	 * Round change. Over 25 ticks of 10 ms it raises the transition's alpha from 0 to 240, then
	 * over 25 more lowers it from 250 to 10, about half a second in all. Every fade-out tick
	 * resets both players to their start marks and both bars to full. The last tick increments
	 * round, shows the centered round label, hides the overlay and clears pause.
	 */
	public void blackTransition(){
		((MultiPlayer)context).transition.setVisibility(View.VISIBLE);
		final Handler h = new Handler();
		final Runnable r = new Runnable(){
			int index = 0, nIndex=25;
			public void run(){
				if(index<25){
					((MultiPlayer)context).transition.getBackground().setAlpha(index*10); 
		        index++;
				}
				else{
					player1.setX(0.2f*xdp);
					player1.setY(floor*ydp+ratio);
					player2.setX(0.6f*xdp);
					player2.setY(floor*ydp+ratio);
					params = lifefill2.getLayoutParams();
					params.width=(int) (xdp*0.4f);
					params.height=(int) (xdp*0.041f);
					lifefill2.setLayoutParams(params);
					lifefill2.setX(xdp*0.582f);
					lifefill2.setImageResource(R.drawable.flip_lifefill);
					life=(int) (xdp*0.4f);
					
					params = lifefill.getLayoutParams();
					params.width=(int) (xdp*0.4f);
					params.height=(int) (xdp*0.041f);
					lifefill.setLayoutParams(params);
					lifefill.setX(xdp*0.018f);
					lifefill.setImageResource(R.drawable.lifefill);
					act.life=(int) (xdp*0.4f);
				   ((MultiPlayer)context).transition.getBackground().setAlpha(nIndex*10);
				   nIndex--;
				}
					
	            if(nIndex>0){
	            	h.postDelayed(this,10);
	            }
	            else{
	            	 // measure(0,0) sizes the label to its text, so (xdp - width)/2 centers it.
	            	 round++;
	            	 ((MultiPlayer)context).info.setText("Round "+round);
	            	 ((MultiPlayer)context).info.measure(0,0);
	     			((MultiPlayer)context).info.setX((xdp-((MultiPlayer)context).info.getMeasuredWidth())/2);
	     			((MultiPlayer)context).info.setVisibility(View.VISIBLE);
	     			
	     			((MultiPlayer)context).transition.setVisibility(View.GONE);
	            	pause=false;
	            }
				
			}
		};
		h.post(r);
	}
	
	/**
	 * Match end. It fades the overlay in over 25 ticks, then shows rematchDialog once and stops
	 * posting, so the overlay stays up until a dialog button acts.
	 */
	public void blackTransition2(){
		((MultiPlayer)context).transition.setVisibility(View.VISIBLE);
		final Handler h = new Handler();
		final Runnable r = new Runnable(){
			int index = 0, nIndex=25;
			boolean rematch=false, dialogged=false;
			public void run(){
				if(index<25){
					((MultiPlayer)context).transition.getBackground().setAlpha(index*10); 
		        index++;
		        
		            	h.postDelayed(this,10);
		            }
					else{
						if(!dialogged){
							dialogged = true;
							rematchDialog.show();
						}
						
					}
			}
					
	};
		h.post(r);
	}
	
	/**
	 * Builds a dialog that can only be closed with its buttons. The title depends on which side
	 * has two victories; with neither, as at construction, there is no title. This method only
	 * creates the dialog; blackTransition2 shows it.
	 */
	public void showDialog() {
		
		AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
		
		builder1.setCancelable(false);
		if(act.victories==2){
			
		     builder1.setTitle("You've lost the match!");
		    	 
		     }
		if(victories==2){
			
		     builder1.setTitle("You've won the match!");
		    	 
		     }	
		builder1.setMessage("Would you like a rematch?");
		// NO stops the music and opens the menu screen.
		builder1.setNeutralButton("NO",
		    new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			   dialog.cancel();
			   ((MultiPlayer)context).mediaPlayer.stop();
			   startMultiPlayerMenu(player1);
			}
		    });
		// YES resets positions, both bars, both victory counts, round and all four cups, then
		// shows "Round 1" and clears pause.
		builder1.setPositiveButton("YES",
			   new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				   dialog.cancel();
				   player1.setX(0.2f*xdp);
					player1.setY(floor*ydp+ratio);
					player2.setX(0.6f*xdp);
					player2.setY(floor*ydp+ratio);
					
					params = lifefill2.getLayoutParams();
					params.width=(int) (xdp*0.4f);
					params.height=(int) (xdp*0.041f);
					lifefill2.setLayoutParams(params);
					lifefill2.setX(xdp*0.582f);
					lifefill2.setImageResource(R.drawable.flip_lifefill);
					
					params = lifefill.getLayoutParams();
					params.width=(int) (xdp*0.4f);
					params.height=(int) (xdp*0.041f);
					lifefill.setLayoutParams(params);
					lifefill.setX(xdp*0.018f);
					lifefill.setImageResource(R.drawable.lifefill);
					victories=0;
					act.victories=0;
					round=1;
					life=(int) (xdp*0.4f);
					act.life=(int) (xdp*0.4f);
					((MultiPlayer)context).cup1.setVisibility(View.GONE);
				 	 ((MultiPlayer)context).cup2.setVisibility(View.GONE);
				 	 ((MultiPlayer)context).acup1.setVisibility(View.GONE);
				 	 ((MultiPlayer)context).acup2.setVisibility(View.GONE);
				   
				 	 ((MultiPlayer)context).transition.setVisibility(View.GONE);
					
	            	 ((MultiPlayer)context).info.setText("Round "+round);
	            	 ((MultiPlayer)context).info.measure(0,0);
	     			((MultiPlayer)context).info.setX((xdp-((MultiPlayer)context).info.getMeasuredWidth())/2);
	     			((MultiPlayer)context).info.setVisibility(View.VISIBLE);
	     			
					pause=false;
				   
				}
			    });
		
			rematchDialog = builder1.create();
		    
		}
	
	/**
	 * Opens the MultiPlayerMenu screen and has the current activity finish through finishYourself;
	 * the mediaPlayer reference is dropped and a garbage collection is requested.
	 */
	public void startMultiPlayerMenu(View view) {
	    Intent intent = new Intent(context, MultiPlayerMenu.class);
	    ((MultiPlayer)context).startActivity(intent);
	    ((MultiPlayer)context).finishYourself();
	  ((MultiPlayer)context).mediaPlayer = null;
		   System.gc();
	  }
	
	/**
	 * Starts the fade between rounds.
	 */
	public void setRoundInfo(){
		blackTransition();
		
	}
	
	/**
	 * Shows a round or match result. If the match is undecided, the label stays for 2.7 s with
	 * pause set, then blackTransition starts the next round. Otherwise it shows the match result,
	 * rebuilds the dialog so its title matches, and fades to it. The label is styled and centered
	 * last in both cases, before the posted runnable first runs.
	 */
	public void setInfo(int player){
		if(victories<2 && act.victories<2){
		
		 final Handler h = new Handler();
		 final Runnable r = new Runnable(){
			boolean delayed=false;
			public void run(){
				
				 pause = true;
				 // the round's result stays on screen for 2.7 seconds, without holding up the main thread
				 if(!delayed){
					 delayed=true;
					 h.postDelayed(this,2700);
					 return;
				 }
				 ((MultiPlayer)context).info.setVisibility(View.GONE);
				 
				 setRoundInfo();
				
			}
		};
		// player selects the round text; any other value leaves the previous text in place.
		if(player==2){
			((MultiPlayer)context).info.setText("You win the round!");
			
		}
		if(player==1){
			((MultiPlayer)context).info.setText("You lose the round");
			
		}
		((MultiPlayer)context).info.setVisibility(View.VISIBLE);
		h.post(r);
		}
		else{
			((MultiPlayer)context).info.setVisibility(View.VISIBLE);
			if(act.victories==2){
				((MultiPlayer)context).info.setText("You lose the match!");
				
			}
			if(victories==2){
				((MultiPlayer)context).info.setText("You win the match!");
				
				
			}
			((MultiPlayer)context).info.setShadowLayer(0.01f, 2, 2, context.getResources().getColor(R.color.red));
			((MultiPlayer)context).info.setTextColor(context.getResources().getColor(R.color.white));
			((MultiPlayer)context).info.measure(0,0);
			((MultiPlayer)context).info.setX((xdp-((MultiPlayer)context).info.getMeasuredWidth())/2);
			// pause stays true until the YES button clears it.
			pause=true;
			showDialog();
			blackTransition2();
			
		}
		((MultiPlayer)context).info.setShadowLayer(0.01f, 2, 2, context.getResources().getColor(R.color.red));
		((MultiPlayer)context).info.setTextColor(context.getResources().getColor(R.color.white));
		((MultiPlayer)context).info.measure(0,0);
		((MultiPlayer)context).info.setX((xdp-((MultiPlayer)context).info.getMeasuredWidth())/2);
	}
	
	/**
	 * Builds every animation for this side from resources. The loops here pick frames with
	 * getFrame and pace them with their own handler delays. The frame counts must match the index
	 * limits those loops assume, such as nine move frames, four crouch and guard frames, nine hard
	 * kick frames and six fall-down frames.
	 */
	public void loadDrawables(){
		
		moveForward = new AnimationDrawable();
	    moveForward.addFrame(context.getResources().getDrawable(R.drawable.flip_move_stickman), 70);
	    moveForward.addFrame(context.getResources().getDrawable(R.drawable.flip_move_forward1), 70);
	    moveForward.addFrame(context.getResources().getDrawable(R.drawable.flip_move_forward2), 70);
	    moveForward.addFrame(context.getResources().getDrawable(R.drawable.flip_move_forward3), 70);
	    moveForward.addFrame(context.getResources().getDrawable(R.drawable.flip_move_forward4), 70);
	    moveForward.addFrame(context.getResources().getDrawable(R.drawable.flip_move_forward5), 70);
	    moveForward.addFrame(context.getResources().getDrawable(R.drawable.flip_move_forward6), 70);
	    moveForward.addFrame(context.getResources().getDrawable(R.drawable.flip_move_forward7), 70);
	    
	    downAnim = new AnimationDrawable();
	    downAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_down1), 70);
	    downAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_down2), 70);
	    downAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_down3), 70);
	    downAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_down4), 70);
	    
	    
	    blockAnim = new AnimationDrawable();
	    blockAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_block1), 70);
	    blockAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_block2), 70);
	    blockAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_block3), 70);
	    blockAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_block4), 70);
	    
	    // Nine frames; doMove wraps its index after 8.
	    move = new AnimationDrawable();
	    move.addFrame(context.getResources().getDrawable(R.drawable.flip_move_stickman), 70);
	    move.addFrame(context.getResources().getDrawable(R.drawable.flip_move_stickman1), 70);
	    move.addFrame(context.getResources().getDrawable(R.drawable.flip_move_stickman2), 70);
	    move.addFrame(context.getResources().getDrawable(R.drawable.flip_move_stickman3), 70);
	    move.addFrame(context.getResources().getDrawable(R.drawable.flip_move_stickman4), 70);
	    move.addFrame(context.getResources().getDrawable(R.drawable.flip_move_stickman5), 70);
	    move.addFrame(context.getResources().getDrawable(R.drawable.flip_move_stickman6), 70);
	    move.addFrame(context.getResources().getDrawable(R.drawable.flip_move_stickman7), 70);
	    move.addFrame(context.getResources().getDrawable(R.drawable.flip_move_stickman8), 70);
	    
	    // jump frames followed by fall frames; fall() starts at frame 12
	    jumpAnim = new AnimationDrawable();
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sjump1), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sjump2), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sjump3), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sjump4), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sjump5), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sjump6), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sjump7), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sjump8), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sjump9), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sjump10), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sjump11), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sjump12), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sfall1), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sfall2), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sfall3), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sfall4), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sfall5), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sfall6), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sfall7), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sfall8), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sfall9), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sfall10), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sfall11), 25);
	    jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_sfall12), 25);
	    
	    // Four frames; doPunch plays 0 to 3 and back, never indexing past 3.
	    punchAnim = new AnimationDrawable();
	    punchAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_punch1), 25);
	    punchAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_punch2), 25);
	    punchAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_punch3), 25);
	    punchAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_punch4), 25);
	    
	    hardPunchAnim= new AnimationDrawable();
	    hardPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_hardpunch1), 25);
	    hardPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_hardpunch2), 25);
	    hardPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_hardpunch3), 25);
	    hardPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_hardpunch4), 25);
	    hardPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_hardpunch5), 25);
	    Log.v("Am", "incarcat hardPunchAnim");
	    speedPunchAnim= new AnimationDrawable();
	    speedPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_speedpunch1), 25);
	    speedPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_speedpunch2), 25);
	    speedPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_speedpunch3), 25);
	    speedPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_speedpunch4), 25);
	    speedPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_speedpunch5), 25);
	    
	    kickAnim= new AnimationDrawable();
	    kickAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_kick1), 25);
	    kickAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_kick2), 25);
	    kickAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_kick3), 25);
	    kickAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_kick4), 25);
	    kickAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_kick5), 25);
	    
	    downKickAnim= new AnimationDrawable();
	    downKickAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_downkick1), 40);
	    downKickAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_downkick2), 40);
	    downKickAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_downkick3), 40);
	    downKickAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_downkick4), 40);
	    downKickAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_downkick5), 40);
	    
	    downPunchAnim= new AnimationDrawable();
	    downPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_downpunch1), 40);
	    downPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_downpunch2), 40);
	    downPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_downpunch3), 40);
	    downPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_downpunch4), 40);
	    downPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_downpunch5), 40);
	   
	    // Nine frames; index 8 in doHardKick is the last one.
	    hardKickAnim= new AnimationDrawable();
	    hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_hardkick1), 25);
	    hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_hardkick2), 25);
	    hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_hardkick3), 25);
	    hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_hardkick4), 25);
	    hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_hardkick5), 25);
	    hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_hardkick6), 25);
	    hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_hardkick7), 25);
	    hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_hardkick8), 25);
	    hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_hardkick9), 25);
	    
	    // Five frames, matching doFireball's forward limit of 5 and its backward start at 4.
	    fireballAnim = new AnimationDrawable();
	    fireballAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_fireball1), 25);
	    fireballAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_fireball2), 25);
	    fireballAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_fireball3), 25);
	    fireballAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_fireball4), 25);
	    fireballAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_fireball5), 25);
	    
	    handAnim = new AnimationDrawable();
	    handAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_hand1), 25);
	    handAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_hand2), 25);
	    handAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_hand3), 25);
	    handAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_hand4), 25);
	    
	   
	    // Six frames; fallDown starts its backward pass at 5.
	    fallDownAnim = new AnimationDrawable();
	    fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_falldown1), 25);
	    fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_falldown2), 25);
	    fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_falldown3), 25);
	    fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_falldown4), 25);
	    fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_falldown5), 25);
	    fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_falldown6), 25);
	    
	    faceHitAnim = new AnimationDrawable();
	    faceHitAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_facehit1), 25);
	    faceHitAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_facehit2), 25);
	    faceHitAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_facehit3), 25);
	    
	    bodyHitAnim = new AnimationDrawable();
	    bodyHitAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_bodyhit1), 25);
	    bodyHitAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_bodyhit2), 25);
	    bodyHitAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_bodyhit3), 25);
	    
	}
	
	/**
	 * Empties the fireStamina2 bar and refills it by 1 every 50 ms, taking 5 s to reach 100, which
	 * doPunch needs before it fires again.
	 */
	public void fireballTimer(){
		((MultiPlayer)act.context).fireStamina2.setMax(100);
		((MultiPlayer)act.context).fireStamina2.setProgress(0);
		Handler h = new Handler();
		Runnable r = new Runnable(){
			int index=0;
			public void run(){
				if(((MultiPlayer)act.context).fireStamina2.getProgress()<100){
					
						((MultiPlayer)act.context).fireStamina2.setProgress(((MultiPlayer)act.context).fireStamina2.getProgress()+1);
						h.postDelayed(this,50);			
				}
				
			}
		};
		h.post(r);
	}
	
	/**
	 * Same refill for the stamina2 bar, restarted whenever a dash attack connects or is blocked.
	 */
	public void staminaTimer(){
		((MultiPlayer)act.context).stamina2.setMax(100);
		((MultiPlayer)act.context).stamina2.setProgress(0);
		Handler h = new Handler();
		Runnable r = new Runnable(){
			int index=0;
			public void run(){
				if(((MultiPlayer)act.context).stamina2.getProgress()<100){
					
						((MultiPlayer)act.context).stamina2.setProgress(((MultiPlayer)act.context).stamina2.getProgress()+1);
						h.postDelayed(this,50);			
				}
				
			}
		};
		h.post(r);
	}
	
	/**
	 * Shows the combo text with the given multiplier and plays the shared fade, which leaves the
	 * text invisible about a second later.
	 */
	public void updateFightInfo(int damage){
		fightInfo2.setText("COMBO! Damage x "+damage);
		
		final Handler h = new Handler();
		final Runnable r = new Runnable(){
			int index = 0;
			public void run(){
				if(index==0){
					fightInfo2.setVisibility(View.VISIBLE);
					fightInfo2.startAnimation(ActionsP2B.this.as);
				}
				
			}
		};
		h.post(r);
	}
}
