/*
 * Animates and controls one stick fighter's sprite (player1) in a two-player fight, and applies
 * the hits it lands on, and takes from, a paired ActionsP2B object (act2) that the constructor
 * builds around the same views. Each action creates a Handler and a Runnable that reposts itself
 * every 20–70 ms, stepping an index through frames of an AnimationDrawable. When orientation is
 * true, frames come from act2's matching frame sets instead of this object's. The loops share
 * boolean flags (moveAnim, noWalkAnim, noWalk, hitting, beingHit, sittingDown, jumping…): an
 * attack or hit sets them on its first tick so the idle and walk loops stop drawing and moving,
 * and clears them on its last tick. Landed hits shrink the lifefill bar's width, scaled by a
 * three-step combo counter, and checkLife then swaps the bar image and records lost rounds.
 */
package com.talvarex.stickmenfighting2;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Random;

/**
 * Holds the state of one fighter: its views, the frame sets built by loadDrawables, the per-action
 * handlers and the flags through which the concurrent loops on the main thread coordinate.
 */
public class Actions2 {
	
	Random randWalkFight;
	
	int walkFight;
	
	boolean animated = false;
	
	/**
	 * Views shared with the rest of the game: the two fighters, each side's fireball, life bar
	 * fill and blood sprite; fireball2, lifefill2 and blood2 are only handed on to act2 here.
	 */
	final ImageButton player1, player2, fireball, fireball2, lifefill, lifefill2, blood1, blood2;
	
	final ProgressBar stamina, fireStamina;
	
	/**
	 * Each action method assigns a fresh Handler to its field on every call; keeping the Runnable
	 * in a field lets the loop cancel its own pending post with removeCallbacks on its final tick.
	 */
	Handler hMove, hMoveForward, hMoveDown, hBlock, hUnblock, hKick, hDownKick, hFireball,
	hPunch, hHardKick, hDownPunch, hFall, hJump2, hJump, hSpeedKick, hSpeedPunch, hHardPunch, hStandUp;
	
	Runnable rMove, rMoveForward, rMoveDown, rBlock, rUnBlock, rKick, rDownKick, rFireball, 
	rPunch, rHardKick, rDownPunch, rJump, rJump2, rSpeedKick, rSpeedPunch, rHardPunch, rStandUp;
	
	/**
	 * Frame stores filled once by loadDrawables; the code here only reads frames with getFrame and
	 * never starts these animations, so the frame order below is what every index in the action
	 * loops refers to.
	 */
	AnimationDrawable move, punchAnim, kickAnim, jumpAnim, moveForward, downKickAnim,
	downAnim, blockAnim, downPunchAnim, hardKickAnim, fireballAnim, speedKickAnim, handAnim,
	fallDownAnim, speedPunchAnim, faceHitAnim, bodyHitAnim, hardPunchAnim;
  
	/**
	 * moveAnim and falling stop the idle loop drawing, noWalkAnim stops walk frames, and noWalk
	 * stops walk movement. hitting and beingHit keep new attacks from starting while a move or hit
	 * is in progress. sittingDown switches attacks to their crouching variants. walk and backward
	 * drive the walk loop, and orientation is true when player1 stands right of player2.
	 */
	boolean walk = false, moveAnim = false, backward = false, falling = false, noWalkAnim = false, 
	hitting = false, hitJump = false, fireballExists = false, sittingDown = false, noWalk = false,
	blocked = false, loaded = false, jumping = false, orientation = false, beingHit = false, started = false;
	
	/**
	 * jumpDrawable indexes jumpAnim (0–11 rising frames, 12 onward falling frames). direction,
	 * fDirection and fallDirection are +1 for rightward and −1 for leftward steps of dashes and
	 * knockbacks, fireballs and knockdowns.
	 */
	int jumpDrawable = 0, direction = 1, fDirection = 1, fallDirection = 1;
	
	/**
	 * speed is a fraction of xdp moved per walk tick and is re-signed by the walk loop (+0.020
	 * forward, −0.020 backward). xdp and ydp are the horizontal and vertical extents every
	 * position is scaled by, and floor is the fraction of ydp where a landed fighter's y is set.
	 */
	float speed = 0.022f, xdp, ydp, floor, ratio;
	
	/**
	 * The paired fighter object: the source of mirrored-side frames, of collision tests, and the
	 * target of every hit this fighter lands.
	 */
	ActionsP2B act2;
	
	Context context;
	
	Sound sound;
	
	/**
	 * Fade in over 400 ms, hold, then fade out from 620 ms to 1020 ms; fill-after keeps the final
	 * alpha of 0, so the combo text ends hidden even though it stays VISIBLE.
	 */
	AnimationSet as;
	
	TextView fightInfo1;
	
	/**
	 * All fields that act2 reads must be assigned before act2 is built, because the constructor
	 * passes them straight into it; orientation (still false) and speed are passed by value, so
	 * later changes here do not reach those parameters.
	 */
	public Actions2(final Context context, final ImageButton player1, final ImageButton player2, 
			        int player1color, int player2color, final ImageButton fireball, 
			        final ImageButton fireball2, final ImageButton blood1, final ImageButton blood2, 
			        final float floor, float ratio, final float xdp, final float ydp, final ImageButton lifefill, final ImageButton lifefill2,
			        final ProgressBar stamina, final ProgressBar fireStamina){
		this.context = context;
		
		this.player1 = player1;
		this.player2 = player2;
		
		this.fireball = fireball;
		this.fireball2 = fireball2;
		
		this.lifefill = lifefill;
		this.lifefill2 = lifefill2;
		
		this.stamina = stamina;
		this.fireStamina = fireStamina;
		
		this.blood1 = blood1;
		this.blood2 = blood2;
		
		this.xdp = xdp;
		this.ydp = ydp;
		
		// life is the current bar width in pixels and starts at the full width, 0.40·xdp; for
		// example, xdp = 1000 gives 400. checkLife's image tiers are fifths of this value.
		life = (int) (0.40f * xdp);
		
		this.ratio = ratio;
		this.floor = floor;
		
		this.player1color = player1color;
		this.player2color = player2color;
		
		// The context must be a MultiPlayer activity: this cast, the isFinishing checks and the
		// trophy views in checkLife all depend on it.
		fightInfo1 = ((MultiPlayer)context).fightInfo1;
		
		sound = new Sound(context);
		
		rHardKick = null; rKick = null; rHardPunch = null;
		rPunch = null; rJump2 = null; rJump = null;
		act2 = new ActionsP2B(context, this, player1, player2, player1color,
				player2color, fireball, fireball2, blood1, blood2,
				floor, ratio, xdp, ydp, orientation, speed, lifefill,
				lifefill2);
		
		// Starts act2's idle and walk loops; this constructor does not call its own doMove or
		// moveForward, so those have to be started separately.
		act2.doMove();
		act2.moveForward();
		
		// On a new object loaded is false, so every frame set is built here before any action
		// method can call getFrame.
		if(!loaded) loadDrawables();
		loaded = true;
		
		// The fade-in and the delayed fade-out are grouped so that a single startAnimation call in
		// updateFightInfo plays the whole flash.
		AlphaAnimation a1 = new AlphaAnimation( 0.0f, 1.0f);
		a1.setDuration(400);
		 
		AlphaAnimation a2 = new AlphaAnimation( 1.0f, 0.0f);
		a2.setDuration(400);
		 
		a1.setFillAfter(true);
		a2.setFillAfter(true);
		 
		as = new AnimationSet(true);
		as.addAnimation(a1);
		// The fade-out starts 220 ms after the 400 ms fade-in ends, so the text stays fully opaque
		// for that gap.
		a2.setStartOffset(620);
		as.addAnimation(a2);
		as.setFillAfter(true);
		
		// Parks this side's fireball view before any throw; doFireball moves it next to the
		// fighter when a throw starts.
		fireball.setX(0.60f * ydp);
		fireball.setY(floor * ydp + ratio);

	}
	
	/**
	 * Idle loop: every 70 ms it updates orientation and, unless another animation owns the sprite,
	 * draws the next of the nine idle frames; the index only advances on ticks that draw.
	 */
	public void doMove(){
    	hMove = new Handler();
    	rMove = new Runnable(){   
    		int index = 0;
    		
    		@Override 
    		public void run() {  
    			checkOrientation();
    			
    			// move has frames 0–8: after drawing frame 8, index becomes 9, and the next tick
    			// resets it to 0.
    			index = index > 8 ? 0 : index;
    			
    			// moveAnim is set by attacks, hits, crouch, block and jump, and falling covers the
    			// rising part of a jump, so the idle pose does not overwrite their frames.
    			if(!moveAnim && !falling){
        			if(!orientation) player1.setImageDrawable(move.getFrame(index++));
        			if(orientation) player1.setImageDrawable(act2.move.getFrame(index++));
    			}

    			// The loop reposts itself for as long as the activity is not finishing; nothing
    			// else in this class cancels it.
    			if(!((MultiPlayer)context).isFinishing()) hMove.postDelayed(this, 70);  
    		} 
    	};
    	hMove.post(rMove);
	}
	
    /**
     * Recomputed on every idle tick; when both fighters share the same x, orientation is false.
     * Every action reads it to choose frame sets, and several read it to choose the sign of a push
     * or dash.
     */
    public void checkOrientation(){
    	if(player1.getX() > player2.getX()){
    		orientation = true;
    	}else{
    		orientation = false;
    	}
    }

    
    /**
     * Walk loop every 20 ms: while walk is set and the fighter is not being hit, it draws walk
     * frames (unless noWalkAnim) and moves x by xdp·speed, subject to collision and screen-edge
     * checks.
     */
    public void moveForward(){
    	hMoveForward = new Handler();
    	rMoveForward = new Runnable(){ 
    		int index = 0;

    		@Override 
    		public void run() {
    			if(!beingHit){
	    			// moveForward has frames 0–7, so index wraps from 8 back to 0.
	    			index = index > 7 ? 0 : index;
	    			
		    		if(walk){
		    			
		    			// The step is xdp·0.020 per 20 ms tick; for example, with xdp = 1000 that
		    			// is 20 px per tick, about 1000 px per second.
		    			if(!backward) speed = 0.020f;
		    			if(backward) speed = -0.020f;
		    			
		    			if(!noWalkAnim){
			    			if(!orientation) player1.setImageDrawable(moveForward.getFrame(index++));
			    			if(orientation) player1.setImageDrawable(act2.moveForward.getFrame(index++));
		    			}
		    			// While touching the opponent, a step is allowed only when it moves away:
		    			// backward with player1 on the left means moving left, and forward with
		    			// player1 on the right means moving right.
		    			if(act2.collision() && backward && !orientation && !noWalk) player1.setX(player1.getX() + xdp * speed);
		    			if(act2.collision() && !backward && orientation && !noWalk) player1.setX(player1.getX() + xdp * speed);
		    			// When not touching, the step must keep x + step within [−0.25·width, xdp
		    			// − 0.70·width]; for example, with xdp = 1000 and width = 200, x may range
		    			// from −50 to 860.
		    			if(!act2.collision() && player1.getX() + 0.25f * player1.getWidth() + xdp * speed >= 0 && player1.getX() + xdp * speed <= (xdp - player1.getWidth()) + 0.30f * player1.getWidth() && !noWalk) player1.setX(player1.getX() + xdp * speed);
		    			// A jumping fighter moves even while colliding, so it can pass over the
		    			// opponent.
		    			if(act2.collision() && jumping && !noWalk) player1.setX(player1.getX() + xdp * speed);
		    		}
    			}

    			if(!((MultiPlayer)context).isFinishing()) hMoveForward.postDelayed(this, 20);  
    		} 
    	};
    	hMoveForward.post(rMoveForward);
    }
	
	
	/**
	 * Crouch: the flags are set even when an attack is running, but the crouch frames play only
	 * when not hitting. The loop plays downAnim frames 0–2 every 35 ms and then holds frame 3,
	 * leaving the flags set until standUp.
	 */
	public void moveDown(){
			  
		noWalkAnim = true; moveAnim = true;
		sittingDown = true;
		noWalk = true;
		hMoveDown = new Handler();
		
		if(!hitting){
			Runnable r = new Runnable(){   
				int index = 0;
    		
				@Override 
				public void run() {  
					
		    		// Frame 3 is the held crouch pose; it is drawn without a repost, so the loop
		    		// ends here.
		    		if(index == 3){
		    			
			    		if(orientation) player1.setImageDrawable(act2.downAnim.getFrame(index));
			    		if(!orientation) player1.setImageDrawable(downAnim.getFrame(index));
			    		
			    		hMoveDown.removeCallbacks(this); 
		    		}else{
		    			
		    			if(orientation) player1.setImageDrawable(act2.downAnim.getFrame(index++));
		    			if(!orientation) player1.setImageDrawable(downAnim.getFrame(index++));

		    			hMoveDown.postDelayed(this, 35);
		    		}
		    		
				} 
			};
			hMoveDown.post(r);	
		}
		
		
	}
	/**
	 * Reverse of moveDown: shows downAnim frames 2 and 1, then frame 0, and only then clears the
	 * crouch flags, so walking resumes after about 70 ms.
	 */
	public void standUp(){
		hStandUp = new Handler();
		
		// Without an active crouch this does nothing, apart from replacing hStandUp.
		if(sittingDown){
			rStandUp = new Runnable(){   
				int index = 2;
	    		
				@Override 
				public void run() {  
					if(index == 0){
		    			
			    		if(orientation) player1.setImageDrawable(act2.downAnim.getFrame(index));
			    		if(!orientation) player1.setImageDrawable(downAnim.getFrame(index));
			    		
			    		noWalkAnim = false; moveAnim = false; 
			    		sittingDown = false;
			    		noWalk = false;
			    		hStandUp.removeCallbacks(this); 
		    		}else{
		    			
		    			if(orientation) player1.setImageDrawable(act2.downAnim.getFrame(index--));
		    			if(!orientation) player1.setImageDrawable(downAnim.getFrame(index--));

		    			hStandUp.postDelayed(this, 35);
		    		}
					
				} 
			};
			hStandUp.post(rStandUp);
		}
	}
	
	/**
	 * Guard: starts only when neither attacking nor being hit. It plays blockAnim frames 0–2 at 35
	 * ms and holds frame 3, with blocked set from the first call so the opponent's attacks see the
	 * block at once.
	 */
	public void block(){
			  
			hBlock = new Handler();
			
			if(!hitting && !beingHit){
				noWalkAnim = true; moveAnim = true;
				noWalk = true;
				blocked = true;
				rBlock = new Runnable(){   
					int index = 0;
	    		
	    			@Override 
					public void run() {  
						if(index == 3){
			    			
				    		if(orientation) player1.setImageDrawable(act2.blockAnim.getFrame(index));
				    		if(!orientation) player1.setImageDrawable(blockAnim.getFrame(index));
				    		
				    		hBlock.removeCallbacks(this); 
			    		}else{
			    			
			    			if(!orientation) player1.setImageDrawable(blockAnim.getFrame(index++));
			    			if(orientation) player1.setImageDrawable(act2.blockAnim.getFrame(index++));

			    			hBlock.postDelayed(this, 35);
			    		}
			    		
					} 
				};
				hBlock.post(rBlock);	
			}
			
			
		}
		
		/**
		 * Lowers the guard only if block actually ran (blocked and moveAnim both set). It plays
		 * frames 2 and 1 back, then frame 0, and clears blocked last, so the guard still counts
		 * during the roughly 70 ms release.
		 */
		public void unBlock(){
			hUnblock = new Handler();
			
			if(blocked && moveAnim){
				rUnBlock = new Runnable(){   
					int index = 2;
		    		
					@Override 
					public void run() {  
						if(index == 0){
			    			
				    		if(orientation) player1.setImageDrawable(act2.blockAnim.getFrame(index));
				    		if(!orientation) player1.setImageDrawable(blockAnim.getFrame(index));
				    		
				    		noWalkAnim = false; moveAnim = false; 
				    		blocked = false;
				    		noWalk = false;
				    		hUnblock.removeCallbacks(this); 
			    		}else{
			    			
			    			if(!orientation) player1.setImageDrawable(blockAnim.getFrame(index--));
			    			if(orientation) player1.setImageDrawable(act2.blockAnim.getFrame(index--));

			    			hUnblock.postDelayed(this, 35);
			    		}
						
					} 
				};
				hUnblock.post(rUnBlock);
			}
		}
	
	/**
	 * Rising half of a jump: every 30 ms y decreases by 0.036·ydp (screen y grows downward) until
	 * it is at or above −0.12·ydp, then fall() takes over; jumpDrawable walks up jumpAnim from 0.
	 */
	public void jumpNormal(){
		falling = true;
		noWalkAnim = true; moveAnim = true;
		jumping = true;
		jumpDrawable = 0;
		hJump = new Handler();
		
		rJump = new Runnable(){   

			public void run() {  
				
				
				if(player1.getY() > ydp * -0.12f){
					player1.setY(player1.getY() + ydp * -0.036f);  
					
					// Once an attack or a hit happens mid-jump, hitJump stops jump frames for the
					// rest of the jump so they don't overwrite the attack or hit frames; fall()
					// resets it on landing.
					if(hitting || beingHit) hitJump = true;
					
					if(!hitJump){
						if(!orientation) player1.setImageDrawable(jumpAnim.getFrame(jumpDrawable++));
				    	if(orientation) player1.setImageDrawable(act2.jumpAnim.getFrame(jumpDrawable++));
					}

					hJump.postDelayed(this, 30);  
				}else{
					fall();
					hJump.removeCallbacks(rJump);
				}
				
			} 
		};
		hJump.post(rJump);
	}

	/**
	 * Falling half: falling is cleared at once, but moveAnim stays set, so the idle loop still
	 * waits. y grows by 0.036·ydp every 30 ms until it reaches ydp·floor.
	 */
	public void fall(){
		falling = false;
		// Index 12 is the first falling frame (sfall1) in jumpAnim, right after the 12 rising
		// frames.
		jumpDrawable = 12;
		hJump2 = new Handler();
		
		rJump2 = new Runnable(){   
			public void run() {  
				
				if(player1.getY() < ydp * floor){
					player1.setY(player1.getY() + ydp * 0.036f);  
					
					// During the fall only this fighter's own attacks (hitting) suppress jump
					// frames; in the rising half, beingHit does as well.
					if(hitting) hitJump = true;
					
					if(!hitJump){
						if(!orientation) player1.setImageDrawable(jumpAnim.getFrame(jumpDrawable++));
				    	if(orientation) player1.setImageDrawable(act2.jumpAnim.getFrame(jumpDrawable++));
					}
					
					

					hJump2.postDelayed(this, 30);  
				}else{
					jumping = false;
					// Snapping y to exactly ydp·floor removes any overshoot from the last step;
					// the exact-equality height tests in the crouching attacks compare against
					// this value.
					player1.setY(ydp * floor);
					// If an attack is still running on landing, its own last tick clears these
					// flags.
					if(!hitting){
						noWalkAnim = false; moveAnim = false;
					}
					hitJump = false;
					hJump2.removeCallbacks(rJump2); 
				}
				
			} 
		};
		hJump2.post(rJump2);
	}
	
	
	
	/**
	 * A punch pressed while walking away from the opponent becomes a fireball instead: backward
	 * with player1 on the left, or forward with player1 on the right.
	 */
	public void doPunch(){
		
		hPunch = new Handler();
		
		if(!hitting && !beingHit){
			if(walk && backward && !orientation){
				doFireball();
			}else if(walk && !backward && orientation){
				doFireball();
			}else{
				// Ticks every 25 ms. Punch frames 0–3 play forward (index reaches 4), then frames
				// 3, 2, 1 play back, with the hit test on each backward tick until contact; once
				// nIndex hits 0, frame 0 is drawn and the pending post is cancelled. The whole
				// move lasts 7 ticks, about 175 ms.
				rPunch = new Runnable(){   
					int index = 0, nIndex = 3; boolean middle = true;
		    		
					@Override 
					public void run() {  
						
							if(index == 4){ 
								
								if(nIndex > 0){
									
									if(!sittingDown){
										if(!orientation) player1.setImageDrawable(punchAnim.getFrame(nIndex--));
										if(orientation) player1.setImageDrawable(act2.punchAnim.getFrame(nIndex--));
										// middle limits the attack to one contact; it stays true,
										// and the test repeats on later backward frames, until
										// collision is seen.
										if(middle){
											if(act2.collision() && !act2.blocked){
												// Height bands use the sprite width as the unit. For
												// width 200: body hit when player2's y is 14–160 px
												// above player1's, face hit when within 16 px. Where
												// the bands overlap, the body test wins. A contact
												// outside both bands still plays the sound and uses
												// up the hit.
												if(player2.getY() >= player1.getY() - 0.80f * player1.getWidth() && player2.getY() <= player1.getY() - 0.07f * player1.getWidth()){
													act2.getHitBody(0);
												}else if(player2.getY() >= player1.getY() - player1.getWidth() * 0.08f && player2.getY() <= player1.getY() + player1.getWidth() * 0.08f){
													act2.getHitFace(0);
												}
												
												middle = false;
												sound.playPunch();
											}else if(act2.collision() && act2.blocked){
												middle = false;
												sound.playBlock();
											}
										}
									}
									
									// While crouched, downPunchAnim is used, and only an opponent
									// at exactly the same y takes a light body hit.
									if(sittingDown){
										if(!orientation) player1.setImageDrawable(downPunchAnim.getFrame(nIndex--));
										if(orientation) player1.setImageDrawable(act2.downPunchAnim.getFrame(nIndex--));
										if(middle && act2.collision()){
											//only hits when both players are at the same height
											if(player2.getY() == player1.getY()) act2.getHitBody(0);
											middle = false;
											sound.playPunch();
										}
									}
									
									hPunch.postDelayed(this, 25);
								}
			    		
						}else{
							
							if(!sittingDown){
								if(!orientation) player1.setImageDrawable(punchAnim.getFrame(index++));
								if(orientation) player1.setImageDrawable(act2.punchAnim.getFrame(index++));
							}
							
							
							if(sittingDown){
								if(!orientation) player1.setImageDrawable(downPunchAnim.getFrame(index++));
								if(orientation) player1.setImageDrawable(act2.downPunchAnim.getFrame(index++));
							}
							
							hPunch.postDelayed(this, 25);
							
							// The flags are set after the first frame is drawn, so the idle loop's
							// next tick already sees them.
							noWalkAnim = true;
							hitting = true;
							moveAnim = true;
						
						}
						
						if(nIndex == 0){
							
							// A crouched attack ends on the held crouch pose and leaves noWalkAnim
							// and moveAnim set, because the crouch still owns them until standUp.
							if(sittingDown){ 
								if(!orientation) player1.setImageDrawable(downAnim.getFrame(3));
								if(orientation) player1.setImageDrawable(act2.downAnim.getFrame(3));
							}
							
							if(!sittingDown){
								if(!orientation) player1.setImageDrawable(punchAnim.getFrame(nIndex));
								if(orientation) player1.setImageDrawable(act2.punchAnim.getFrame(nIndex));
								noWalkAnim = false; moveAnim = false; 
							}
							
							hitting = false;
							// The backward branch has already posted another tick during this run,
							// so this call cancels it and the loop ends.
							hPunch.removeCallbacks(rPunch); 
						} 
					} 
				};
				hPunch.post(rPunch);
			}
		}
	}
	
	/**
	 * Dash punch: direction points toward the opponent (−1 when player1 is on the right). It is
	 * set before the guard check, so it changes even when the move does not start.
	 */
	public void doSpeedPunch(){		
		
		direction = 1;
		if(orientation) direction = -1;
		
		hSpeedPunch = new Handler();
		
		if(!hitting && !beingHit){
			// Frames: hardPunchAnim 0–3 (punchAnim when crouched), then speedPunchAnim 4, 3, 2, 1,
			// ending on 0, every 25 ms. index keeps counting through the back phase, so it also
			// times the hit window and the dash.
			rSpeedPunch = new Runnable(){   
				int index = 0, nIndex = 4; boolean middle = true;
	    		
				@Override 
				public void run() {  
					
					
					// A tick that finds beingHit draws nothing and does not repost, so the move
					// stops where it was.
					if(!beingHit){
		
							act2.speeding1 = true;
							
							// The hit test starts at index 3, one tick before the forward frames
							// end, and repeats each tick until a contact clears middle.
							if(index >= 3 && middle){
								
								if(act2.collision() && !act2.blocked){
									// Any contact within the band from 0.80·width above to
									// 0.08·width below knocks the opponent down instead of dealing
									// a normal hit; stamina restarts from 0 on any contact,
									// blocked or not.
									if(player2.getY() >= player1.getY() - 0.80f * player1.getWidth() && player2.getY() <= player1.getY() + 0.08f * player1.getWidth()){
										act2.fallDown();
									}
									middle = false; 
									sound.playHardPunch();
									staminaTimer();
								}else if(act2.collision() && act2.blocked){
									sound.playBlock();
									middle = false;
									staminaTimer();
								}
							}
							
							if(index >= 4){ 
								
								noWalkAnim = true;
								hitting = true;
								moveAnim = true;
								if(nIndex > 0){ 
									if(!orientation) player1.setImageDrawable(speedPunchAnim.getFrame(nIndex--));
									if(orientation) player1.setImageDrawable(act2.speedPunchAnim.getFrame(nIndex--));
									
									
									index++;
									
									hSpeedPunch.postDelayed(this, 25);
								} 
				    		
							}else{
								
								if(!sittingDown){
									if(!orientation) player1.setImageDrawable(hardPunchAnim.getFrame(index++));
									if(orientation) player1.setImageDrawable(act2.hardPunchAnim.getFrame(index++));
								}
								
								
								if(sittingDown){
									if(!orientation) player1.setImageDrawable(punchAnim.getFrame(index++));
									if(orientation) player1.setImageDrawable(act2.punchAnim.getFrame(index++));
								}
								
								
								noWalkAnim = true;
								hitting = true;
								moveAnim = true;
								hSpeedPunch.postDelayed(this, 25);
							
							}
							
							// nIndex reaches 0 on the eighth tick; the final frame is drawn and
							// the post made earlier in this tick is cancelled.
							if(nIndex == 0){
								if(!orientation) player1.setImageDrawable(speedPunchAnim.getFrame(nIndex));
								if(orientation) player1.setImageDrawable(act2.speedPunchAnim.getFrame(nIndex));
								noWalkAnim = false; moveAnim = false;
								hitting = false;
								act2.speeding1 = false;
								hSpeedPunch.removeCallbacks(rSpeedPunch); 
							}
							
							
							//dash forward unless the next step would collide
							if(index < 6 && !act2.futureCollision()) player1.setX(player1.getX() + xdp * (speed + 0.09f) * direction); 
					}
				} 
			};
			hSpeedPunch.post(rSpeedPunch);	
		}
		
	}
	
	
	/**
	 * Same structure as doPunch, at 22 ms per tick: hardPunchAnim frames 0–3 forward, then 4, 3,
	 * 2, 1 back, with the hit test from the first backward frame and a heavy hit (hitKind 1).
	 */
	public void doHardPunch(){
		
		hHardPunch = new Handler();
		
		if(!hitting && !beingHit){
			rHardPunch = new Runnable(){   
				int index = 0, nIndex = 4; boolean middle = true; 
	    		
				@Override 
				public void run() {  
					
							if(index == 4){ 
								
								if(nIndex > 0){
									
									if(!sittingDown){
										if(!orientation) player1.setImageDrawable(hardPunchAnim.getFrame(nIndex--));
										if(orientation) player1.setImageDrawable(act2.hardPunchAnim.getFrame(nIndex--));
										if(middle){
											if(act2.collision() && !act2.blocked){
												if(player2.getY() >= player1.getY() - 0.80f * player1.getWidth() && player2.getY() <= player1.getY() - 0.07f * player1.getWidth()){
													act2.getHitBody(1);
												}else if(player2.getY() >= player1.getY() - player1.getWidth() * 0.08f && player2.getY() <= player1.getY() + player1.getWidth() * 0.08f){
													act2.getHitFace(1);
												}
												middle = false; 
												sound.playHardPunch();
											}else if(act2.collision() && act2.blocked){
												sound.playBlock();
												middle = false;
											}
										}
									}
										
									// The crouching variant of this move deals only a light body
									// hit (0), and only when both fighters share the same y.
									if(sittingDown){
										if(!orientation) player1.setImageDrawable(downPunchAnim.getFrame(nIndex--));
										if(orientation) player1.setImageDrawable(act2.downPunchAnim.getFrame(nIndex--));
										if(middle && act2.collision()){
											//only hits when both players are at the same height
											if(player2.getY() == player1.getY()) act2.getHitBody(0);
											middle = false;
											sound.playPunch();
										}
									}
									
									hHardPunch.postDelayed(this, 22);
								} 
			    		
								}else{
									
									if(!sittingDown){
										if(!orientation) player1.setImageDrawable(hardPunchAnim.getFrame(index++));
										if(orientation) player1.setImageDrawable(act2.hardPunchAnim.getFrame(index++));
									}
									
									
									if(sittingDown){
										if(!orientation) player1.setImageDrawable(downPunchAnim.getFrame(index++));
										if(orientation) player1.setImageDrawable(act2.downPunchAnim.getFrame(index++));
									}
									
									noWalkAnim = true;
									hHardPunch.postDelayed(this, 22);
									hitting = true;
									moveAnim = true;
								
								}
								
								if(nIndex == 0){
									
									if(sittingDown){ 
										if(!orientation) player1.setImageDrawable(downAnim.getFrame(3));
										if(orientation) player1.setImageDrawable(act2.downAnim.getFrame(3));
									}
									
									if(!sittingDown){
										if(!orientation) player1.setImageDrawable(hardPunchAnim.getFrame(nIndex));
										if(orientation) player1.setImageDrawable(act2.hardPunchAnim.getFrame(nIndex));
										noWalkAnim = false; moveAnim = false;
									} 
									
									hitting = false;
									hHardPunch.removeCallbacks(rHardPunch); 
								} 
					} 
				};
				hHardPunch.post(rHardPunch);
			}
	}
	
	/**
	 * Kick at 24 ms per tick: kickAnim frames 0–3 forward, then 4, 3, 2, 1 back, then frame 0,
	 * with one light hit.
	 */
	public void doKick(){
		
		hKick = new Handler();
		
		if(!hitting && !beingHit){
			rKick = new Runnable(){   
				int index = 0, nIndex = 4; boolean middle = true;
	    		
				@Override 
				public void run() {  
					
							if(index == 4){
								
								if(nIndex > 0){ 
									
									if(!sittingDown){
										if(!orientation) player1.setImageDrawable(kickAnim.getFrame(nIndex--));
										if(orientation) player1.setImageDrawable(act2.kickAnim.getFrame(nIndex--));
										if(middle){
											if(act2.collision() && !act2.blocked){
												//Here, we check if Player 2 is sitting to kick his body or is standing to kick his face.
												if(player2.getY() >= player1.getY() - 0.40f * player1.getWidth() && player2.getY() <= player1.getY() + 0.51f * player1.getWidth()){
													act2.getHitBody(0);
												}else if(player2.getY() >= player1.getY() + 0.52f * player1.getWidth() && player2.getY() <= player1.getY() + 0.75f * player1.getWidth()){
													act2.getHitFace(0);
												}
												middle = false;
												sound.playKick();
											}else if(act2.collision() && act2.blocked){
												middle = false;
												sound.playBlock();
											}
										}
									}
										
									// While crouched, downKickAnim is used, and only an opponent
									// at exactly the same y is hit.
									if(sittingDown){
										if(!orientation) player1.setImageDrawable(downKickAnim.getFrame(nIndex--));
										if(orientation) player1.setImageDrawable(act2.downKickAnim.getFrame(nIndex--));
										if(middle && act2.collision()){
											//only hits when both players are at the same height
											if(player2.getY() == player1.getY()) act2.getHitBody(0);
											middle = false;
											sound.playKick();
										}
									}
									
									hKick.postDelayed(this, 24);
								} 
			    		
							}else{
								
								if(!sittingDown){
	    	    				   	if(!orientation) player1.setImageDrawable(kickAnim.getFrame(index++));
	    	    				   	if(orientation) player1.setImageDrawable(act2.kickAnim.getFrame(index++));
								}
								
								if(sittingDown){
	    	    				   	if(!orientation) player1.setImageDrawable(downKickAnim.getFrame(index++));
	    	    				   	if(orientation) player1.setImageDrawable(act2.downKickAnim.getFrame(index++));
								}
								
								noWalkAnim = true;
								hitting = true;
								moveAnim = true;
								hKick.postDelayed(this, 24);
							}
							
							if(nIndex == 0){
								
								if(sittingDown){ 
									if(!orientation) player1.setImageDrawable(downAnim.getFrame(3));
									if(orientation) player1.setImageDrawable(act2.downAnim.getFrame(3));
								}
								
								if(!sittingDown){
	    	    					if(!orientation) player1.setImageDrawable(kickAnim.getFrame(nIndex));
									if(orientation) player1.setImageDrawable(act2.kickAnim.getFrame(nIndex));
									noWalkAnim = false; moveAnim = false;
								} 
								 
								hitting = false;
								hKick.removeCallbacks(rKick); 
							} 
						 
					} 
				};
			hKick.post(rKick);
		}
		
		
		
	}
	
	
	/**
	 * While crouched, the hard kick becomes doDownKick. Otherwise hardKickAnim frames 0–7 play
	 * forward, then 8 down to 1 back, every 20 ms. The heavy-hit test runs on each backward tick
	 * until contact, and the loop ends once nIndex reaches 0, without redrawing frame 0.
	 */
	public void doHardKick(){
		
		hHardKick = new Handler();
		
		if(!hitting && !beingHit){
			if(sittingDown){
				doDownKick();
			}else{
				rHardKick = new Runnable(){   
					int index = 0, nIndex = 8; boolean middle = true;
		    		
					@Override 
					public void run() {  
						
						
							if(index == 8){
								
								if(middle){
									if(act2.collision() && !act2.blocked){
										if(player2.getY() >= player1.getY() - 0.40f * player1.getWidth() && player2.getY() <= player1.getY() + 0.51f * player1.getWidth()){
											act2.getHitBody(1);
										}else if(player2.getY() >= player1.getY() - player1.getWidth() * 0.08f && player2.getY() <= player1.getY() + player1.getWidth() * 0.08f){
											act2.getHitFace(1);
										}
										middle = false;
										sound.playHardKick();
									}else if(act2.collision() && act2.blocked){
										middle = false;
										sound.playBlock();
									}
								}
								
								if(nIndex >= 0){
									if(!orientation) player1.setImageDrawable(hardKickAnim.getFrame(nIndex--));
									if(orientation) player1.setImageDrawable(act2.hardKickAnim.getFrame(nIndex--));
								}
		    		
								hHardKick.postDelayed(this, 20);
							}else{
								
								if(!orientation) player1.setImageDrawable(hardKickAnim.getFrame(index++));
								if(orientation) player1.setImageDrawable(act2.hardKickAnim.getFrame(index++));
								
								noWalkAnim = true;
								hitting = true;
								moveAnim = true;
								
								hHardKick.postDelayed(this, 20);
							}
							
							if(nIndex == 0){
								noWalkAnim = false; moveAnim = false;
								hitting = false;
								hHardKick.removeCallbacks(rHardKick); 
							}
						 }	 
				}; 
				hHardKick.post(rHardKick);
			}
		}
	}
	
	
	
	
	
	/**
	 * Low kick with no crouch check of its own: downKickAnim frames 0–3 forward, then 4, 3, 2, 1
	 * back, every 25 ms, then the crouch pose (downAnim frame 3). noWalkAnim and moveAnim stay set
	 * for standUp to clear.
	 */
	public void doDownKick(){
		
		hDownKick = new Handler();
		
		if(!hitting && !beingHit){
			rDownKick = new Runnable(){   
				int index = 0, nIndex = 4; boolean middle = true;
	    		
				@Override 
				public void run() {  
					
					
						if(index == 4){
							
							// Runs on every backward tick until a contact, and only a same-height
							// opponent takes damage; there is no block check in this move.
							if(middle && act2.collision()){
								//only hits when both players are at the same height
								if(player2.getY() == player1.getY()) act2.getHitBody(0);
								middle = false;
								sound.playKick();
							}
							
							if(nIndex > 0){
		    	    				if(!orientation) player1.setImageDrawable(downKickAnim.getFrame(nIndex--));
									if(orientation) player1.setImageDrawable(act2.downKickAnim.getFrame(nIndex--));
								
									hDownKick.postDelayed(this, 25);
							}
		    		
							}else{
								
								if(!orientation) player1.setImageDrawable(downKickAnim.getFrame(index++));
								if(orientation) player1.setImageDrawable(act2.downKickAnim.getFrame(index++));
								
								noWalkAnim = true;
							    hDownKick.postDelayed(this, 25);
							    hitting = true;
							    moveAnim = true;
							}
	    		
							if(nIndex == 0){
								
								if(!orientation) player1.setImageDrawable(downAnim.getFrame(3));
								if(orientation) player1.setImageDrawable(act2.downAnim.getFrame(3));
								
								hitting = false;
								hDownKick.removeCallbacks(this); 
							} 
					 }	 
				}; 
				hDownKick.post(rDownKick);
			}
		}
	
	/**
	 * Dash kick built from hardKickAnim: direction points toward the opponent, index starts at 1,
	 * and the loop ticks every 24 ms.
	 */
	public void doSpeedKick(){
			  
			direction = 1;
			if(orientation) direction = -1;
			
			hSpeedKick = new Handler();
			
			
			if(!hitting && !beingHit){
				
				rSpeedKick = new Runnable(){   
					// Frames: 1–5 forward (index reaches 6), then 7 down to 2 (nIndex counts 7
					// down to 1), ending on frame 1; frame 8 is not used by this move.
					int index = 1, nIndex = 7; boolean middle = true;
		    		
					@Override 
					public void run() {  
						
						if(!beingHit){
		
							act2.speeding1 = true;
							
							// The test starts on the tick that shows frame 5 and stays active,
							// since index stays at 6, until a contact; a body-band contact knocks
							// the opponent down.
							if(index >= 5 && middle){
								
								if(act2.collision() && !act2.blocked){
									if(player2.getY() >= player1.getY() - 0.40f * player1.getWidth() && player2.getY() <= player1.getY() + 0.51f * player1.getWidth()){
										act2.fallDown();
									}
									middle = false; 
									sound.playHardKick();
									staminaTimer();
								}else if(act2.collision() && act2.blocked){
									sound.playBlock();
									middle = false;
									staminaTimer();
								}
							}
							
							if(index == 6){ 
								
								if(nIndex > 1){ 
									if(!orientation) player1.setImageDrawable(hardKickAnim.getFrame(nIndex--));
									if(orientation) player1.setImageDrawable(act2.hardKickAnim.getFrame(nIndex--));
									
									hSpeedKick.postDelayed(this, 24);
								} 
				    		
							}else{
								
								if(!orientation) player1.setImageDrawable(hardKickAnim.getFrame(index++));
								if(orientation) player1.setImageDrawable(act2.hardKickAnim.getFrame(index++));
								
								noWalkAnim = true;
								hitting = true;
								moveAnim = true;
								
								hSpeedKick.postDelayed(this, 24);
							}
							
							if(nIndex == 1){
								if(!orientation) player1.setImageDrawable(hardKickAnim.getFrame(nIndex));
								if(orientation) player1.setImageDrawable(act2.hardKickAnim.getFrame(nIndex));
								noWalkAnim = false; moveAnim = false;
								hitting = false;
								act2.speeding1 = false;
								hSpeedKick.removeCallbacks(rSpeedKick); 
							}
							
							//dash forward unless the next step would collide or leave the screen
							if(index < 6 && !act2.futureCollision() && 
							   player1.getX() + 0.25f * player1.getWidth() + xdp * (speed + 0.09f) * direction >= 0 && 
							   player1.getX() + xdp * (speed + 0.09f) * direction <= (xdp - player1.getWidth()) + 0.30f * player1.getWidth()){
								player1.setX(player1.getX() + xdp * (speed + 0.09f) * direction);
							}	 
						}
					} 
				};
				hSpeedKick.post(rSpeedKick);	
			}
			
		}
	
	
	
	/**
	 * Face-hit reaction; it is ignored while a previous hit is still playing. direction points
	 * away from the opponent, so a heavy hit pushes player1 back.
	 */
	public void getHitFace(int hitKind){
		
		if(!beingHit){
			float damage = 0;
			direction = -1;
			if(orientation) direction = 1;
			
			final Handler h = new Handler();
			
			// Frames: faceHitAnim 0, 1, then 2, 1, every 25 ms, about 100 ms in all. beingHit and
			// the other flags are set on the first tick and cleared once nIndex reaches 0.
			Runnable r = new Runnable(){
				int index = 0, nIndex = 2;
				public void run() {  
					
					
					if(index == 2){
		    			if(nIndex >= 0){ 
		    				if(!orientation) player1.setImageDrawable(faceHitAnim.getFrame(nIndex--));
		    				if(orientation) player1.setImageDrawable(act2.faceHitAnim.getFrame(nIndex--));
		    			} 
		    			h.postDelayed(this, 25); 
					}else{
	  
	    				if(!orientation) player1.setImageDrawable(faceHitAnim.getFrame(index++));
	    				if(orientation) player1.setImageDrawable(act2.faceHitAnim.getFrame(index++));
	    				// Only heavy hits (hitKind 1) push back, by xdp·speed on each of the two
	    				// forward ticks. For example, speed 0.022 and xdp = 1000 give 22 px twice.
	    				// The push uses the current speed field, so its size follows the last walk
	    				// direction.
	    				if(hitKind == 1 && player1.getX() + 0.25f * player1.getWidth() + xdp * 0.03f * direction >= 0 && 
			  			   player1.getX() + xdp * speed * direction <= (xdp - player1.getWidth()) + 0.30f * player1.getWidth()){
			  				player1.setX(player1.getX() + xdp * speed * direction); 
			  			}
	    				
	    				
	    				noWalkAnim = true;
	    				hitting = true;
	    				moveAnim = true;
	    				beingHit = true;
	    				h.postDelayed(this, 25);
					}
					
					
				if(nIndex == 0){
					noWalkAnim = false; moveAnim = false;
					hitting = false;
					beingHit = false;
					h.removeCallbacks(this); 
				} 
					
					
				} 
			};
			
			// Each damage unit removes damage·0.4·xdp px from the bar: hitKind 0 takes 0.006·xdp
			// (6 px at xdp = 1000), and hitKind 1 takes 0.012·xdp.
			if(hitKind == 0) damage = 0.015f;
			else if(hitKind == 1) damage = 0.03f;
			
			h.post(r);
			
			// Hits landing within 1000 ms of the previous one raise comboNumber through 2 and 3,
			// then wrap to 1. A combo step is announced through act2's updateFightInfo; a slow hit
			// resets to 1 without any announcement.
			if(System.currentTimeMillis() - comboTime < 1000){
				
				if(comboNumber == 3) comboNumber = 1;
				else comboNumber++;
				
				act2.updateFightInfo(comboNumber);
			}else{
				comboNumber = 1;
			}
			

	    	
	    	// The time is stored after the combo check, so each hit is compared with the hit
	    	// before it; because comboTime starts at 0, the first hit always counts as 1.
	    	comboTime = System.currentTimeMillis();
	    	
	    	// The damage is applied comboNumber times, each pass re-reading the shrunken width.
	    	// For example, three light hits inside a second at xdp = 1000 remove 6, then 12, then
	    	// 18 px.
	    	for(int i = 0; i < comboNumber; i++){
	    		params = lifefill.getLayoutParams();
	    		int width = (int) (params.width - (damage)*0.4f*xdp);
	    		params.width = width;
	    		params.height = (int)(0.041f * xdp);
	    		lifefill.setLayoutParams(params);
	    		// life follows the new width only while it is strictly between 0 and the full
	    		// 0.4·xdp; otherwise life becomes 0, which checkLife treats as a lost round.
	    		if(width > 0 && width < (xdp * 0.4f)) life = width; else life = 0; 
	    	}
	    	
	    	checkLife();
		}
	
    	
	}
	/**
	 * Same flow as getHitFace, with bodyHitAnim frames 0, 1, 2, 1, the same combo handling and the
	 * same damage per hitKind; only heavy hits push back.
	 */
	public void getHitBody(int hitKind){
		
		if(!beingHit){
			float damage = 0;
			final Handler h = new Handler();
			direction = -1;
			if(orientation) direction = 1;
			
			
			Runnable r = new Runnable(){
				int index = 0, nIndex = 2;
				public void run() {  
					
					
					if(index == 2){
		    			if(nIndex >= 0){ 
		    				if(!orientation) player1.setImageDrawable(bodyHitAnim.getFrame(nIndex--));
		    				if(orientation) player1.setImageDrawable(act2.bodyHitAnim.getFrame(nIndex--));
		    			} 
		    			h.postDelayed(this, 25); 
					}else{
	  
	    				if(!orientation) player1.setImageDrawable(bodyHitAnim.getFrame(index++));
	    				if(orientation) player1.setImageDrawable(act2.bodyHitAnim.getFrame(index++));
	    				if(hitKind == 1 && player1.getX() + 0.25f * player1.getWidth() + xdp * 0.03f * direction >= 0 && 
			  			   player1.getX() + xdp * speed * direction <= (xdp - player1.getWidth()) + 0.30f * player1.getWidth()){
			  				player1.setX(player1.getX() + xdp * speed * direction); 
			  			}
	    				
	    				noWalkAnim = true;
	    				hitting = true;
	    				moveAnim = true;
	    				beingHit = true;
	    				h.postDelayed(this, 25);
					}
					
					
				if(nIndex == 0){
					noWalkAnim = false; moveAnim = false;
					hitting = false;
					beingHit = false;
					h.removeCallbacks(this); 
				} 
					
					
				} 
			};
			
			if(hitKind == 0) damage = 0.015f;
			else if(hitKind == 1) damage = 0.03f;
			
			h.post(r);
			
			if(System.currentTimeMillis() - comboTime < 1000){
				
				if(comboNumber == 3) comboNumber = 1;
				else comboNumber++;
				
				act2.updateFightInfo(comboNumber);
			}else{
				comboNumber = 1;
			}
			

	    	
	    	comboTime = System.currentTimeMillis();
	    	
	    	for(int i = 0; i < comboNumber; i++){
	    		params = lifefill.getLayoutParams();
	    		int width = (int) (params.width - (damage)*0.4f*xdp);
	    		params.width = width;
	    		params.height = (int)(0.041f * xdp);
	    		lifefill.setLayoutParams(params);
	    		if(width > 0 && width < (xdp * 0.4f)) life = width; else life = 0; 
	    	}
	    	
	    	checkLife();
		}
	
    	
	}
	
	/**
	 * Knockdown, ignored while already being hit. fallDownAnim frames 0–4 play every 30 ms, each
	 * sliding player1 0.05·xdp away from the opponent within the screen bounds. Frame 5 then holds
	 * for 1000 ms, frames 4 down to 1 play at 40 ms, and the fighter is freed, about 1.3 s in all.
	 */
	public void fallDown(){
		
		if(!beingHit){
			fellDown = true;
			hFall = new Handler();
			
			
			
			fallDirection = -1;
			if(orientation) fallDirection = 1;

			Runnable r = new Runnable(){   
				
				
				boolean stop = true;
				int index = 0, nIndex = 5;
	    		
				@Override 
				public void run() {  
					if(index == 5){ 
						if(nIndex >= 0){
							if(!orientation) player1.setImageDrawable(fallDownAnim.getFrame(nIndex--));
							// Any exception thrown while fetching act2's frame is swallowed, so
							// the sprite keeps its previous image for that tick.
							if(orientation){ try { 
								player1.setImageDrawable(act2.fallDownAnim.getFrame(nIndex--));
							}catch(Exception e){ }}
						}
						// stop is true only on the first backward tick, which gives the single
						// 1000 ms lying-down pause.
						if(stop) {
							hFall.postDelayed(this, 1000);
							stop = false;
						} else {
							hFall.postDelayed(this, 40);
						}
					}else{
						if(!orientation) player1.setImageDrawable(fallDownAnim.getFrame(index++));
						if(orientation) player1.setImageDrawable(act2.fallDownAnim.getFrame(index++));
						noWalkAnim = true;
						hitting = true;
						moveAnim = true;
						beingHit = true;
						// walk is forced off, so the fighter does not keep walking after standing
						// up until walk is set again.
						walk = false;
						if(player1.getX() + 0.25f * player1.getWidth() + xdp * 0.025f * fallDirection >= 0 && 
							   player1.getX() + xdp * speed * fallDirection <= (xdp - player1.getWidth()) + 0.30f * player1.getWidth()){
								player1.setX(player1.getX() + xdp * 0.05f * fallDirection); 
							}
						hFall.postDelayed(this, 30);
					}
			
					// Besides the hit flags, recovering also drops any block and the walk lock, so
					// a guard or crouch held before the knockdown does not survive it.
					if(nIndex == 0){
						noWalkAnim = false; moveAnim = false;
						hitting = false;
						beingHit = false;
						fellDown = false;
						blocked = false;
						noWalk = false;
						hFall.removeCallbacks(this); 
						
					} 
				} 
			};
			hFall.post(r);
	    	
	    	if(System.currentTimeMillis() - comboTime < 1000){
				
				if(comboNumber == 3) comboNumber = 1;
				else comboNumber++;
				
				act2.updateFightInfo(comboNumber);
			}else{
				comboNumber = 1;
			}
			
	    	
	    	comboTime = System.currentTimeMillis();
	    	
	    	for(int i = 0; i < comboNumber; i++){
	    		params = lifefill.getLayoutParams();
	    		// A knockdown costs a fixed 0.032·xdp per combo step, whatever the attack: 32 px
	    		// at xdp = 1000, or 96 px as the third combo hit.
	    		int width = (int) (params.width - 0.032f*xdp);
	    		params.width = width;
	    		params.height = (int)(0.041f * xdp);
	    		lifefill.setLayoutParams(params);
	    		if(width > 0 && width < (0.40f * xdp)) life = width; else life = 0;
	    	}

	    	checkLife();
		}
	}
	
	public void pushBack(int pushDistance){
		
		Handler h = new Handler();
		Runnable r = new Runnable(){
			int index = 0;
			public void run(){
				
				if(index == 6){
					if(player1.getX() + 0.25f * player1.getWidth() + xdp * 0.025f * fallDirection >= 0 && 
						   player1.getX() + xdp * speed * fallDirection <= (xdp - player1.getWidth()) + 0.30f * player1.getWidth()){
							player1.setX(player1.getX() + xdp * 0.06f * fallDirection); 
					}
					
					index++;
				}
				
			}
		};
		
		
	}
	
	/**
	 * Makes blood1 a square of 0.05·xdp per side, for example 50 px at xdp = 1000.
	 */
	public void setBlood(){
		
		params = blood1.getLayoutParams();
		params.width = (int)(xdp*0.05f);
		params.height = (int)(xdp*0.05f);
		blood1.setLayoutParams(params);
		
	}
	
	
	public void doFireball(){
		
		// A throw needs a full fire bar (progress exactly 100), no fireball in flight and the
		// fighter on the ground and free. fireballTimer then empties the bar, so the next throw
		// waits about 5 s.
		if(!hitting && !falling && !fireballExists && !beingHit && fireStamina.getProgress() == 100){
			
			fireballTimer();
			
			fDirection = 1;
			if(orientation) fDirection = -1;
			
			hFireball = new Handler();
			
			
			// The ball appears at the fighter's front: 0.50·width from the left edge when throwing
			// right, 0.30·width when throwing left, and at 0.40 of the sprite height.
			if(fDirection == 1) fireball.setX(player1.getX() + 0.50f * player1.getWidth());
			if(fDirection == -1) fireball.setX(player1.getX() + 0.30f * player1.getWidth());
			fireball.setY(player1.getY() + 0.40f * player1.getHeight());
			fireball.setVisibility(View.VISIBLE);
			fireballExists = true;
			
			sound.playFireballShoot();
			
			// One 25 ms loop plays the throw pose (4 hand frames) on the fighter, then frees the
			// fighter. Meanwhile it cycles the ball through frames 0–4 then 4 down to 1, moves it
			// 0.02·xdp per tick (20 px at xdp = 1000) and tests the hit.
			rFireball = new Runnable(){
				int index = 0, dIndex = 0, nIndex = 4;
				boolean thrown = false, middle = true, col = true;
				public void run(){
					
					if(dIndex < 4){
						
						// The fighter's throw frames follow the fixed throw direction rather than
						// the live orientation.
						if(fDirection == 1) player1.setImageDrawable(handAnim.getFrame(dIndex++));
						if(fDirection == -1) player1.setImageDrawable(act2.handAnim.getFrame(dIndex++));
						
						noWalkAnim = true;
						hitting = true;
						moveAnim = true;
						
					}else{
						
						// Runs once, on the first tick after the hand frames, so the fighter can
						// act while the ball keeps flying.
						if(!thrown){noWalkAnim = false; moveAnim = false;
									hitting = false;
									beingHit = false;
									thrown = true;
						
						}
					}
					
					if(index < 5){
						if(fDirection == 1) fireball.setImageDrawable(fireballAnim.getFrame(index++));
						if(fDirection == -1) fireball.setImageDrawable(act2.fireballAnim.getFrame(index++));
						hFireball.postDelayed(this, 25);
					}else{
						if(fDirection == 1) fireball.setImageDrawable(fireballAnim.getFrame(nIndex--));
						if(fDirection == -1) fireball.setImageDrawable(act2.fireballAnim.getFrame(nIndex--));
						hFireball.postDelayed(this, 25);
					}
				
					
					fireball.setX(fireball.getX() + 0.02f * xdp * fDirection);
					if(middle && col){
						
						// col makes the hit test happen once per throw: if the ball is outside
						// player2's height band, from 0.09 to 0.80 of player2's height, or player2
						// is already being hit, it flies on without hitting.
						if(fCollision()){ 
							col = false;
							
							if(fireball.getY() >= player2.getY() + 0.09f * player2.getHeight() && fireball.getY() <= player2.getY() + 0.80f * player2.getHeight()){
								if(!act2.beingHit){
									// A hit knocks player2 down, hides the ball and frees the slot
									// for a new throw. This loop keeps moving the hidden view
									// until it passes a screen edge below.
									act2.fallDown();
									fireball.setVisibility(View.GONE);
									fireballExists = false;
									sound.stopFireballShoot();
									sound.playFireballHit();
									
									// Restores walk drawing if the fighter was walking when the
									// ball hit, except mid-jump, and releases moveAnim only on the
									// ground.
									if(walk) noWalkAnim = false;
									if(walk && jumping) noWalkAnim = true;
									if(!jumping) moveAnim = false;
									
									middle = false;
								}
							}
				    	}
					}
					
					// Resets both indices after frame 1, so the ball cycles 0, 1, 2, 3, 4, 4, 3,
					// 2, 1 over 9 ticks.
					if(nIndex == 0){ nIndex = 4; index = 0; }
						
		    			if(fDirection == 1){
			    			// The flight ends once the ball passes x = xdp going right or x =
			    			// −0.10·xdp going left; removeCallbacks cancels the post this tick
			    			// already made.
			    			if(fireball.getX() > xdp){
			    				fireballExists = false;
			    				fireball.setVisibility(View.GONE);
			    				hFireball.removeCallbacks(rFireball);
			    			}
		    			}else{
		    				if(fireball.getX() < -0.10*xdp){
			    				fireballExists = false;
			    				fireball.setVisibility(View.GONE);
			    				hFireball.removeCallbacks(rFireball);
			    			}
		    			}
					
					
				}
			};
			
			hFireball.post(rFireball);
		}
		
	}
	
	/**
	 * Empties the fire bar and refills it by 1 every 50 ms, stopping at 100, which takes about 5
	 * s; doFireball checks for exactly 100.
	 */
	public void fireballTimer(){
		
		fireStamina.setMax(100);
		fireStamina.setProgress(0);
		
		final Handler h = new Handler();
		Runnable r = new Runnable(){
			
			@SuppressWarnings("unused")
			int index = 0;
			
			public void run(){
				if(fireStamina.getProgress() < 100){
					
					fireStamina.setProgress(fireStamina.getProgress() + 1);
					h.postDelayed(this, 50);
				}
			}
			
		};
		
		h.post(r);
		
	}
	
	
	/**
	 * Same refill as fireballTimer, applied to the stamina bar; the dash moves call it on every
	 * contact.
	 */
	public void staminaTimer(){
		
		stamina.setMax(100);
		stamina.setProgress(0);
		
		final Handler h = new Handler();
		Runnable r = new Runnable(){
			
			@SuppressWarnings("unused")
			int index = 0;
			
			public void run(){
				if(stamina.getProgress() < 100){
					
					stamina.setProgress(stamina.getProgress() + 1);
					h.postDelayed(this, 50);
				}
			}
			
		};
		
		h.post(r);
		
	}
	
	
	/**
	 * One-sided horizontal test: once the ball passes 0.35·width into player2 from the right, or
	 * 0.25·width from the left, it counts as touching, and it keeps counting after passing
	 * through. The side comes from the live orientation, not from the ball's direction.
	 */
	public boolean fCollision(){
		boolean collided;

		
		
		if(orientation){
			if(fireball.getX() < player2.getX() + 0.35f * player2.getWidth()){
				collided = true;
			}else{
				collided = false;
			}
		}else{
			if(fireball.getX() > player2.getX() + 0.25f * player2.getWidth()){
				collided = true;
			}else{
				collided = false;
			}
		}
		
		return collided;
	}
	
	
    /**
     * Scratch layout params, reused by every method that resizes the life bar or the blood sprite.
     */
    ViewGroup.LayoutParams params;
    
    /**
     * victories counts the rounds in which this fighter's bar ran out; checkLife handles only the
     * first two.
     */
    int life, victories = 0, player1color = 0, player2color = 0;
    
    /**
     * Chooses the bar image from the remaining width in fifths of the full 0.4·xdp: at most
     * 0.08·xdp gives lifefill4, up to 0.32·xdp gives lifefill1. For example, at xdp = 1000, life
     * 150 falls in the ≤160 tier and shows lifefill3.
     */
    public void checkLife(){
    	
		if(life <= (double) 0.08f * xdp){
			lifefill.setImageResource(R.drawable.lifefill4);
		}else if(life <= (double) 0.16f * xdp){
			lifefill.setImageResource(R.drawable.lifefill3);
		}else if(life <= (double) 0.24f * xdp){
			lifefill.setImageResource(R.drawable.lifefill2);
		}else if(life <= (double) 0.32f * xdp){
			lifefill.setImageResource(R.drawable.lifefill1);
		}else if(life <= 0.4 * xdp){
			lifefill.setImageResource(R.drawable.lifefill);
		}
		
		//check death
		if(life <= 0.024f*xdp){
			// First lost round: the bar is collapsed and shifted, the first trophy is shown, life
			// is reset to full and act2 is told through setInfo(1).
			if(victories==0){
				params = lifefill.getLayoutParams();
				params.width = (int)(xdp*0.00f);
				params.height = (int)(xdp*0.041f);
				lifefill.setLayoutParams(params);
				lifefill.setX(xdp*0.018f);
				
				((MultiPlayer)context).acup1.setVisibility(View.VISIBLE);
				((MultiPlayer)context).acup1.postInvalidate();
				
				victories = 1;
				life = (int)(0.4f*xdp);
				
				act2.setInfo(1);
			}else if(victories==1){
				params = lifefill.getLayoutParams();
				params.width = (int)(xdp*0.00f);
				params.height = (int)(xdp*0.041f);
				lifefill.setLayoutParams(params);
				lifefill.setX(xdp*0.018f);
				
				((MultiPlayer)context).acup2.setVisibility(View.VISIBLE);
				((MultiPlayer)context).acup2.postInvalidate();
				
				victories = 2;
				act2.setInfo(1);
			
			}
			
		}
    }
   /**
    * True from the start of a knockdown until the fighter stands up again.
    */
   boolean fellDown = false;
   
   
   /**
    * comboNumber cycles 1–3, and comboTime is the wall-clock time in milliseconds of the last hit
    * taken.
    */
   int comboNumber = 1; long comboTime = 0; 
   	
   	
   /**
    * The parameter is the combo multiplier shown in the text. The fade is posted rather than
    * started directly, so it begins on the next pass of the main looper, after the text is set.
    */
   public void updateFightInfo(int damage){
   		
   		fightInfo1.setText("COMBO! Damage x " + damage); 
		
		Handler h = new Handler();
		
		
		Runnable r = new Runnable(){
			int index = 0;
			public void run(){
				
				if(index == 0){
					fightInfo1.setVisibility(View.VISIBLE);
					fightInfo1.startAnimation(as);
				}
			}
		};
		
		h.post(r);
	}

    
    /**
     * Builds every frame set from drawables. The frame counts fix the index ranges in the action
     * loops: move 9, moveForward 8, downAnim and blockAnim 4 with frame 3 the held pose, jumpAnim
     * 24, hardKickAnim 9, fallDownAnim 6, and the hit sets 3. The durations passed here don't
     * affect timing, because the loops choose frames on their own timers.
     */
    public void loadDrawables(){
    	
    	moveForward = new AnimationDrawable();
    	moveForward.addFrame(context.getResources().getDrawable(R.drawable.move_stickman), 70);
    	moveForward.addFrame(context.getResources().getDrawable(R.drawable.move_forward1), 70);
    	moveForward.addFrame(context.getResources().getDrawable(R.drawable.move_forward2), 70);
    	moveForward.addFrame(context.getResources().getDrawable(R.drawable.move_forward3), 70);
    	moveForward.addFrame(context.getResources().getDrawable(R.drawable.move_forward4), 70);
    	moveForward.addFrame(context.getResources().getDrawable(R.drawable.move_forward5), 70);
    	moveForward.addFrame(context.getResources().getDrawable(R.drawable.move_forward6), 70);
    	moveForward.addFrame(context.getResources().getDrawable(R.drawable.move_forward7), 70);
        
    	downAnim = new AnimationDrawable();
      	downAnim.addFrame(context.getResources().getDrawable(R.drawable.down1), 70);
      	downAnim.addFrame(context.getResources().getDrawable(R.drawable.down2), 70);
      	downAnim.addFrame(context.getResources().getDrawable(R.drawable.down3), 70);
      	downAnim.addFrame(context.getResources().getDrawable(R.drawable.down4), 70);
      	
      	blockAnim = new AnimationDrawable();
      	blockAnim.addFrame(context.getResources().getDrawable(R.drawable.block1), 70);
      	blockAnim.addFrame(context.getResources().getDrawable(R.drawable.block2), 70);
      	blockAnim.addFrame(context.getResources().getDrawable(R.drawable.block3), 70);
      	blockAnim.addFrame(context.getResources().getDrawable(R.drawable.block4), 70);

        
        move = new AnimationDrawable();
    	move.addFrame(context.getResources().getDrawable(R.drawable.move_stickman), 70);
    	move.addFrame(context.getResources().getDrawable(R.drawable.move_stickman1), 70);
    	move.addFrame(context.getResources().getDrawable(R.drawable.move_stickman2), 70);
    	move.addFrame(context.getResources().getDrawable(R.drawable.move_stickman3), 70);
    	move.addFrame(context.getResources().getDrawable(R.drawable.move_stickman4), 70);
    	move.addFrame(context.getResources().getDrawable(R.drawable.move_stickman5), 70);
    	move.addFrame(context.getResources().getDrawable(R.drawable.move_stickman6), 70);
    	move.addFrame(context.getResources().getDrawable(R.drawable.move_stickman7), 70);
    	move.addFrame(context.getResources().getDrawable(R.drawable.move_stickman8), 70);
      	
      	// Indices 0–11 are the rising frames that jumpNormal steps through, and 12–23 the falling
      	// frames from which fall() starts.
      	jumpAnim = new AnimationDrawable();
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sjump1), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sjump2), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sjump3), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sjump4), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sjump5), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sjump6), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sjump7), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sjump8), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sjump9), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sjump10), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sjump11), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sjump12), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sfall1), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sfall2), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sfall3), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sfall4), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sfall5), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sfall6), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sfall7), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sfall8), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sfall9), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sfall10), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sfall11), 25);
      	jumpAnim.addFrame(context.getResources().getDrawable(R.drawable.sfall12), 25);

      	// Four frames, so doPunch's forward phase ends at index 4 and its backward phase restarts
      	// from frame 3.
      	punchAnim = new AnimationDrawable();
      	punchAnim.addFrame(context.getResources().getDrawable(R.drawable.punch1), 25);
      	punchAnim.addFrame(context.getResources().getDrawable(R.drawable.punch2), 25);
      	punchAnim.addFrame(context.getResources().getDrawable(R.drawable.punch3), 25);
      	punchAnim.addFrame(context.getResources().getDrawable(R.drawable.punch4), 25);

      	// Five frames: doHardPunch shows 0–3 and then 4 down to 1, while doSpeedPunch uses frames
      	// 0–3 as the wind-up.
      	hardPunchAnim = new AnimationDrawable();
      	hardPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.hardpunch1), 25);
      	hardPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.hardpunch2), 25);
      	hardPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.hardpunch3), 25);
      	hardPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.hardpunch4), 25);
      	hardPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.hardpunch5), 25);

      	speedPunchAnim = new AnimationDrawable();
      	speedPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.speedpunch1), 25);
      	speedPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.speedpunch2), 25);
      	speedPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.speedpunch3), 25);
      	speedPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.speedpunch4), 25);
      	speedPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.speedpunch5), 25);

      	kickAnim = new AnimationDrawable();
      	kickAnim.addFrame(context.getResources().getDrawable(R.drawable.kick1), 25);
      	kickAnim.addFrame(context.getResources().getDrawable(R.drawable.kick2), 25);
      	kickAnim.addFrame(context.getResources().getDrawable(R.drawable.kick3), 25);
      	kickAnim.addFrame(context.getResources().getDrawable(R.drawable.kick4), 25);
      	kickAnim.addFrame(context.getResources().getDrawable(R.drawable.kick5), 25);
      	
      	downKickAnim = new AnimationDrawable();
      	downKickAnim.addFrame(context.getResources().getDrawable(R.drawable.downkick1), 40);
      	downKickAnim.addFrame(context.getResources().getDrawable(R.drawable.downkick2), 40);
      	downKickAnim.addFrame(context.getResources().getDrawable(R.drawable.downkick3), 40);
      	downKickAnim.addFrame(context.getResources().getDrawable(R.drawable.downkick4), 40);
      	downKickAnim.addFrame(context.getResources().getDrawable(R.drawable.downkick5), 40);
      	
      	downPunchAnim = new AnimationDrawable();
      	downPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.downpunch1), 40);
      	downPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.downpunch2), 40);
      	downPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.downpunch3), 40);
      	downPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.downpunch4), 40);
      	downPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.downpunch5), 40);


      	// Shared by doHardKick (frames 0–8) and doSpeedKick (frames 1–7).
      	hardKickAnim = new AnimationDrawable();
      	hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.hardkick1), 25);
      	hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.hardkick2), 25);
      	hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.hardkick3), 25);
      	hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.hardkick4), 25);
      	hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.hardkick5), 25);
      	hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.hardkick6), 25);
      	hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.hardkick7), 25);
      	hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.hardkick8), 25);
      	hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.hardkick9), 25);

      	fireballAnim = new AnimationDrawable();
      	fireballAnim.addFrame(context.getResources().getDrawable(R.drawable.fireball1), 25);
      	fireballAnim.addFrame(context.getResources().getDrawable(R.drawable.fireball2), 25);
      	fireballAnim.addFrame(context.getResources().getDrawable(R.drawable.fireball3), 25);
      	fireballAnim.addFrame(context.getResources().getDrawable(R.drawable.fireball4), 25);
      	fireballAnim.addFrame(context.getResources().getDrawable(R.drawable.fireball5), 25);
      	

      	handAnim = new AnimationDrawable();
      	handAnim.addFrame(context.getResources().getDrawable(R.drawable.hand1), 25);
      	handAnim.addFrame(context.getResources().getDrawable(R.drawable.hand2), 25);
      	handAnim.addFrame(context.getResources().getDrawable(R.drawable.hand3), 25);
      	handAnim.addFrame(context.getResources().getDrawable(R.drawable.hand4), 25);
      	
      	// Frame 5, the last, is the pose that fallDown holds for its one-second pause.
      	fallDownAnim = new AnimationDrawable();
      	fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.falldown1), 25);
    	fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.falldown2), 25);
    	fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.falldown3), 25);
    	fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.falldown4), 25);
    	fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.falldown5), 25);
    	fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.falldown6), 25);
	   	
    	faceHitAnim = new AnimationDrawable();
      	faceHitAnim.addFrame(context.getResources().getDrawable(R.drawable.facehit1), 25);
      	faceHitAnim.addFrame(context.getResources().getDrawable(R.drawable.facehit2), 25);
      	faceHitAnim.addFrame(context.getResources().getDrawable(R.drawable.facehit3), 25);
      	
      	bodyHitAnim = new AnimationDrawable();
      	bodyHitAnim.addFrame(context.getResources().getDrawable(R.drawable.bodyhit1), 25);
      	bodyHitAnim.addFrame(context.getResources().getDrawable(R.drawable.bodyhit2), 25);
      	bodyHitAnim.addFrame(context.getResources().getDrawable(R.drawable.bodyhit3), 25);
    
    }
	
}
