/*
 * Runs the computer-controlled fighter shown in player2. A repeating AI tick picks a move at
 * random, and each move is a Handler-posted runnable that steps through AnimationDrawable frames
 * by index, shifts the view and tests for a hit on player1 once per swing. Hits landed on player1
 * are passed to the Actions object in act, and getHitFace, getHitBody and fallDown take hits on
 * player2: they shrink the lifefill2 bar, count combos and call checkLife, which ends rounds and
 * matches by restarting or leaving the SinglePlayer activity. Every runnable reads the same
 * boolean flags, here and on act, on each tick to decide whether to draw, move or stop. The
 * constructor creates Handlers, so it must run on a thread with a Looper, and it starts the AI
 * loop and the 30 ms position clamp.
 */
package com.talvarex.stickmenfighting2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/**
 * Holds player2's views, frame sets and state. When orientation is true, the frame sets on act are
 * drawn instead of this object's own, and act's hitting, blocked, fellDown, beingHit and pause
 * flags are read or written directly.
 */
public class ActionsP2 {

	/**
	 * Filled by loadDrawables. This class never starts them; a frame is picked with
	 * getFrame(index) and timing comes from Handler delays, so the frame counts matter and the
	 * per-frame durations do not.
	 */
	AnimationDrawable hardKickAnim,fireballAnim,handAnim,fallDownAnim, faceHitAnim, downPunchAnim,downKickAnim,speedPunchAnim,speedKickAnim, kickAnim, jumpAnim,move,downAnim,blockAnim,hardPunchAnim,moveForward,
			punchAnim, bodyHitAnim;
	/**
	 * Created and first loaded in the constructor, so an ad may already be available when
	 * blackTransition2 shows it and requests the next one.
	 */
	private InterstitialAd interstitial;
	AdRequest adRequest2;
	ImageButton player1,player2,fireball,fireball2,lifefill,lifefill2,blood1,blood2;
	/**
	 * xdp and ydp are the horizontal and vertical extents that all sizes scale by; floor*ydp is
	 * the standing y. moveForward overwrites speed with +0.015 or -0.015, and speed kicks and hit
	 * pushes reuse the last value.
	 */
	float xdp,ydp,ratio,floor,speed;
	/**
	 * life is player2's bar width in pixels, full at 0.4*xdp. The victory counts arrive from the
	 * launching activity and are passed on when the activity is restarted.
	 */
	int player1color,player2color,life,victories,victories2;
	Context context;
	TextView fightInfo2;
	boolean animated=false;
	/**
	 * Time of the last hit taken. A new hit within 1000 ms of it raises comboNumber, which cycles
	 * 1, 2, 3, 1.
	 */
	long comboTime=0;
	int comboNumber=1;
	/**
	 * Shared move state. hitting blocks new attacks; beingHit makes most pose and attack runnables
	 * stop drawing and stop reposting; noWalkAnim hides walk frames; moveAnim=false lets doMove
	 * draw idle frames; noWalk stops horizontal stepping; falling is true only while a jump is
	 * rising.
	 */
	boolean walk=false,moveAnim=false,backward=false,falling=false,noWalkAnim=false,hitting=false,hitJump=false,
			fireballExists=false,sittingDown=false,noWalk=false,blocked=false,loaded=false,jumping=false,orientation=
			 false,beingHit=false,started=false,pause=false,fellDown=false;
	/**
	 * aiSpeed is the AI tick period in ms. fireStaminaLevel and staminaLevel refill from 0 to 100
	 * and gate the fireball and the dash attacks. direction, fDirection and fallDirection hold the
	 * last computed sign of horizontal motion.
	 */
	int jumpingDirection=1,jumpDrawable=0,aiSpeed=120,direction=1,fDirection=1,fireStaminaLevel=100,staminaLevel=100,round=1,
	fallDirection=1;
	/**
	 * Looper handler of the AI loop; blackTransition2 clears everything queued on it to stop the
	 * AI.
	 */
	private Handler hAiWalk;
	ViewGroup.LayoutParams params;
	/**
	 * Holds each random draw. Branches overwrite it with a fresh draw, so later tests in the same
	 * tick see the new value.
	 */
	int walkFight;
	Runnable rHardKick,rKick,rHardPunch,rPunch,rJump2,rJump,rSpeedKick,rSpeedPunch,rFireball2;
	Random randWalkFight;
	Handler hFireball2;
	String difficulty;
	Sound sound;
	Actions act;
	AlertDialog rematchDialog;
	AnimationSet as;

	/**
	 * context must be a SinglePlayer, because it is cast to that type throughout without a check.
	 * The order of steps matters: fields are set first, then the drawables are loaded, then the
	 * loops start.
	 */
	public ActionsP2(Context context,Actions act,ImageButton player1,ImageButton player2,int player1color,int player2color,ImageButton fireball,ImageButton fireball2,ImageButton blood1,ImageButton blood2,float floor,float ratio,float xdp,float ydp,boolean orientation,float speed,ImageButton lifefill,ImageButton lifefill2,int victories,int victories2){
		
		this.context=context;
		this.victories=victories;
		this.victories2=victories2;
		this.player1=player1;
		this.player2=player2;
		this.fireball=fireball;
		this.fireball2=fireball2;
		this.lifefill=lifefill;
		this.lifefill2=lifefill2;
		this.blood1=blood1;
		this.blood2=blood2;
		
		this.xdp=xdp;
		this.ydp=ydp;
		// Full bar: with xdp = 1000, life starts at 400 pixels, matching lifefill2's full width.
		life=(int)(0.4f*xdp);
		this.ratio=ratio;
		this.floor=floor;
		this.speed=speed;
		this.player1color=player1color;
		this.player2color=player2color;
		
		// difficulty must not be null, because aiWalk calls equals on it.
		difficulty=((SinglePlayer)context).difficulty;
		fightInfo2=((SinglePlayer)context).fightInfo2;
		sound=new Sound(context);
		this.act=act;
		
		rHardKick=null;rKick=null;rHardPunch=null;rPunch=null;rJump2=null;rJump=null;
		// Interstitial ad
		
		interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adRequest2 = new AdRequest.Builder().build();
		
		// Requesting the ad now gives it the whole round to load before blackTransition2 calls
		// show.
		interstitial.loadAd(adRequest2);
		
		// loaded is always false in a new instance, so each object builds its frame sets exactly
		// once.
		if(!loaded){
		loadDrawables();
		}
		loaded=true;
		
		// Combo banner animation: fade in over 400 ms, hold, then fade out starting at 620 ms for
		// 400 ms. Fill-after keeps the text at alpha 0 until updateFightInfo starts the animation
		// again.
		AlphaAnimation in=new AlphaAnimation(0.0f,1.0f); 
    	in.setDuration(400);
    	AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f );
         out.setDuration(400);
         in.setFillAfter(true);
         out.setFillAfter(true);
         as=new AnimationSet(true);
         as.addAnimation(in);
         out.setStartOffset(420+200);
         as.addAnimation(out);
         as.setFillAfter(true);
		
		// The loops start only after every field they read has been set. showDialog builds the
		// rematch dialog now, so its title reflects the victory counts at this moment.
		aiWalk();
		checkPos();
		showDialog();
		
		// Places player1's fireball view at a start spot on the floor line.
		fireball.setX(0.6f*ydp);
		fireball.setY(floor*ydp+ratio);
	}
	//AI actions
	
	public boolean checkOrientation(){
		// orientation is true when player1 is to the right of player2. Most methods read the field
		// instead of calling this method, and checkPos refreshes it every 30 ms.
		if(player1.getX()>player2.getX())
			orientation=true;
		else orientation=false;
			
		return orientation;
	}
	/**
	 * Starts the AI loop. Each tick may block, walk, jump, throw, dash or attack, then reposts
	 * itself after aiSpeed ms.
	 */
	public void aiWalk(){
		// Sets the tick period by difficulty: 250, 100, 40 or 20 ms. A difficulty string that
		// matches none of these keeps the default of 120.
		if(difficulty.equals("Easy"))
			aiSpeed=250;
		if(difficulty.equals("Medium"))
			aiSpeed=100;
		if(difficulty.equals("Hard"))
			aiSpeed=40;
		if(difficulty.equals("Bat-s**t crazy"))
			aiSpeed=20;
		
		hAiWalk=new Handler();
		Runnable rAiWalk=new Runnable() {
			
			@Override
			public void run() {
				
				//AI movements
				if(pause==false){
				// While player2 is being hit, the whole decision is skipped, but the loop still
				// reposts itself below.
				if(!beingHit){
					
									//Defense stuff
									if(act.hitting&&!hitting&&collision()&&!jumping){
										if(difficulty.equals("Easy")){
											// Easy blocks unless the draw is 0 to 7, so 10 of 18
											// draws block, about 56%.
											randWalkFight=new Random(System.currentTimeMillis());
											walkFight=randWalkFight.nextInt(18);
											if(walkFight!=0&&walkFight!=1&&walkFight!=2&&walkFight!=3&&walkFight!=4&&
													walkFight!=5&&walkFight!=6&&walkFight!=7&&!act.fellDown)
											block();
											
										}
										if(difficulty.equals("Medium")){
											randWalkFight=new Random(System.currentTimeMillis());
											// Medium blocks on 12 of 14 draws. Hard blocks on 11
											// of 12. The last difficulty always blocks.
											walkFight=randWalkFight.nextInt(14);
											if(walkFight!=0&&walkFight!=1&&!act.fellDown)
											block();
											
										}
										if(difficulty.equals("Hard")){
											randWalkFight=new Random(System.currentTimeMillis());
											walkFight=randWalkFight.nextInt(12);
											if(walkFight!=0&&!act.fellDown)
											block();
											
										}
										if(difficulty.equals("Bat-s**t crazy"))
											if(!act.fellDown)
										block();
									}
									randWalkFight=new Random();
									// Fresh draw from 0 to 8 that picks this tick's move.
									walkFight=randWalkFight.nextInt(9);
									//Movements
								if(walkFight<=2&&!collision()){
									
									randWalkFight=new Random(System.currentTimeMillis());
									walkFight=randWalkFight.nextInt(2);
									if(walkFight==0){walk=true;moveAnim=true;noWalkAnim=false;}
									// The jump is refused while airborne, attacking, blocking or
									// crouching. walk stays set, so moveForward carries player2
									// forward through the air.
									if(walkFight==1&&!jumping&&!hitting&&!blocked&&!sittingDown){
										jumpNormal();
										walk=true;
										noWalkAnim=true;
										moveAnim=true;
									}
									
								}
								else if(!hitting&&walkFight==3&&(!collision()||difficulty.equals("Hard")||difficulty.equals("Bat-s**t crazy")))doFireball();
								else if(!hitting&&!collision()&&walkFight==4&&!jumping){
									randWalkFight=new Random(System.currentTimeMillis());
									walkFight=randWalkFight.nextInt(2);
									if(walkFight==0)
										doSpeedPunch();
									if(walkFight==1)doSpeedKick();
								}
								else if(blocked){
									unBlock();
								}
								else if(collision()&&!beingHit&&!blocked||walkFight==5){
									randWalkFight=new Random(System.currentTimeMillis());
									walkFight=randWalkFight.nextInt(6);
									// A knocked-down player1 is not attacked.
									if(!act.fellDown){
									if(walkFight==0)
						    				doPunch();
									if(walkFight==1)
							    			doHardPunch();
									if(walkFight==2)
							    			doKick();
									if(walkFight==3)
							    			doHardKick();
									}
								}
								else if(walkFight==7||walkFight==6||walkFight==8&&jumping==false){
									// Medium swings on draw 7 with a 4 in 6 chance. Because this
									// branch runs only while apart, these attacks usually meet
									// collision() == false and land no hit.
									if(difficulty.equals("Medium")&&walkFight==7&&!beingHit&&!blocked){
										randWalkFight=new Random(System.currentTimeMillis());
										walkFight=randWalkFight.nextInt(6);
										
										if(walkFight==0)doPunch();
										if(walkFight==1)doHardPunch();
										if(walkFight==2)doKick();
										if(walkFight==3)doHardKick();
										}
									if(difficulty.equals("Hard")&&(walkFight==7||walkFight==8)&&!beingHit&&!blocked){
										randWalkFight=new Random(System.currentTimeMillis());
										walkFight=randWalkFight.nextInt(6);
										
										if(walkFight==0)doPunch();
										if(walkFight==1)doHardPunch();
										if(walkFight==2)doKick();
										if(walkFight==3)doHardKick();
										}
									if(difficulty.equals("Bat-s**t crazy")&&(walkFight==7||walkFight==8||walkFight==6)&&!beingHit&&!blocked){
										randWalkFight=new Random(System.currentTimeMillis());
										walkFight=randWalkFight.nextInt(6);
										
										if(walkFight==0)doPunch();
										if(walkFight==1)doHardPunch();
										if(walkFight==2)doKick();
										if(walkFight==3)doHardKick();
										}
									// Stops walking and hands the pose back to doMove's idle
									// frames.
									noWalkAnim=true;
									walk=false;
									moveAnim=false;
								}
				}
				}
    			
    			 // Reposts only while the activity is not finishing, which ends the loop when the
    			 // screen closes.
    			 if(!((SinglePlayer)context).isFinishing())hAiWalk.postDelayed(this, aiSpeed);}
			};
			// The first decision comes one second after construction.
			hAiWalk.postDelayed(rAiWalk, 1000);
	}
	/**
	 * Runs a 30 ms tick on its own HandlerThread. The view work is pushed to the UI thread with
	 * runOnUiThread, because views may only be touched there.
	 */
	public void checkPos(){
		HandlerThread ht=new HandlerThread("nonUiThread");
    	 ht.start();
    	 Handler hCheckPos=new Handler(ht.getLooper());
    	Runnable rCheckPos=
    			 new Runnable() 
    			 { 
    			 public void run() {
    				 ((SinglePlayer)context).runOnUiThread(new Runnable() {
    	    				
    	//Checking x of both characters
    	 public void run() {
    		 // Color filters are reapplied on every tick, so a drawable swapped in by any runnable
    		 // ends up tinted within 30 ms.
    		 player1.setColorFilter(player1color); 
    		 player2.setColorFilter(player2color);
    	 		// Keeps each fighter between -0.25*width and xdp - 0.75*width. Example: width 200
    	 		// and xdp 1000 allow x from -50 to 850. Pushes that skip their own bounds checks
    	 		// are corrected here.
    	 		if(player2.getX()<0-player2.getWidth()*0.25f)player2.setX(0-player2.getWidth()*0.25f);
    	 		if(player2.getX()>xdp-player2.getWidth()+player2.getWidth()*0.25f)player2.setX(xdp-player2.getWidth()+player2.getWidth()*0.25f);
    	 		if(player1.getX()<0-player1.getWidth()*0.25f)player1.setX(0-player1.getWidth()*0.25f);
    	 		if(player1.getX()>xdp-player1.getWidth()+player1.getWidth()*0.25f)player1.setX(xdp-player1.getWidth()+player1.getWidth()*0.25f);
    	 		
    	 		checkOrientation();
    	 		
    	             }
    				 });
    				 // Quits the HandlerThread once the activity is finishing; otherwise the tick
    				 // reposts itself.
    				 if(((SinglePlayer)context).isFinishing())ht.quit();
    				 else hCheckPos.postDelayed(this, 30);
    			 }
    			 };
    			 hCheckPos.post(rCheckPos);
	}
	/**
	 * True when player2 is within 0.43 of player1's width on player1's facing side. Example:
	 * orientation false, player1 x 300, width 200, player2 x 380: 380 < 386 gives contact.
	 */
	public boolean collision(){
		boolean col=false;
		
		if(orientation==false){
		 if (player2.getX()<player1.getX()+player1.getWidth()*0.43f)
			 col=true;
		 else
			 col=false;
		}
		
		if(orientation)
			if(player2.getX()>player1.getX()-player1.getWidth()*0.43f)
				col=true;
			else col=false;
		
		return col;
	}
	/**
	 * Same test for player2's fireball against player1, with edges at 0.35 and 0.25 of player1's
	 * width. It uses the orientation field, not the fireball's own direction.
	 */
	public boolean fCollision(){
		boolean col=false;
		
		if(orientation==false){
		 if (fireball2.getX()<player1.getX()+0.35f*player1.getWidth())
			 col=true;
		 else
			 col=false;
		}
		
		if(orientation)
			if(fireball2.getX()>player1.getX()+0.25f*player1.getWidth())
				col=true;
			else col=false;
		 
		return col;
	}
	/**
	 * Contact test with an extra 0.012*xdp margin (12 px at xdp 1000). Dashes stop stepping before
	 * they would overlap; orientation is refreshed first.
	 */
	public boolean futureCollision(){
		boolean col=false;
		
		 if(checkOrientation()==false){
		 if (player2.getX()<player1.getX()+xdp*0.012f+player1.getWidth()*0.43f)
			 col=true;
		 	else
			 col=false;
		 }
		
		 else
			if(player2.getX()>player1.getX()-xdp*0.012f-player1.getWidth()*0.43f)
				col=true;
			else col=false;
		 
		return col;
		
	}
	/**
	 * Idle loop every 70 ms: draws the next of the 9 move frames while player2 is neither walking,
	 * jumping nor being hit.
	 */
	public void doMove(){
		Handler h=new Handler();
		 Runnable r=
    			 new Runnable() 
    			 { int index=0;
    			 public void run() {
    	
        		if(!beingHit){
        	    				 
        	  // Wraps after frame 8, which is the last of the 9 move frames.
        	  if(index>8)index=0;
    	        
    	     if(moveAnim==false&&jumping==false){
    		 // Picks the frame set by act.orientation, not by this object's orientation.
    		 if(act.orientation==false)player2.setImageDrawable(move.getFrame(index++));
    		 if(act.orientation==true)player2.setImageDrawable(act.move.getFrame(index++));
    	    	
    				                     }
        		}					if(!((SinglePlayer)context).isFinishing())h.postDelayed(this, 70);
    				                    
    				                     }
    				                 };
    				                 h.post(r);
		
	}
	/**
	 * Walking loop every 20 ms, active while walk is set and player2 is not being hit.
	 */
	public void moveForward(){
		Handler h=new Handler();
		 Runnable r=
    			 new Runnable() 
    			 { int index=0;
    			 public void run() {
    	
        		if(!beingHit){
        			if(index>7)index=0;
        		// The step sign points toward player1: -1 when player1 is on the left, +1 when
        		// orientation is true.
        		direction=-1;
        			 if(orientation)direction=1;
        			 if(walk){
                  // With backward false the step is 0.015*xdp toward player1, 15 px per tick at
                  // xdp 1000, about 750 px/s. backward reverses it.
                  if(backward==false)speed=0.015f;
        		  if(backward==true)speed=-0.015f;
        		  // Steps only when not in contact and the new x stays within the bounds. The left
        		  // edge allows up to a quarter width off-screen; the right edge allows 0.3 width
        		  // beyond the frame.
        		  if(collision()==false&&player2.getX()+0.25f*player2.getWidth()+xdp*speed*direction>=0)
       		    	if( player2.getX()+xdp*speed*direction<=xdp-player2.getWidth()+0.3f*player2.getWidth()){
       		       if(!noWalkAnim){ 
       		    	if(orientation==false)player2.setImageDrawable(moveForward.getFrame(index++));
       		    	if(orientation)player2.setImageDrawable(act.moveForward.getFrame(index++));
       		       }	
       		        // noWalk stops the movement during crouch and block while still letting the
       		        // walk frames cycle.
       		        if(noWalk==false)
    			        	player2.setX(player2.getX()+xdp*speed*direction);
       		    							}
       		        // In contact mid-jump, player2 keeps moving in jumpingDirection, which carries
       		        // it over player1.
       		        if(collision()&&jumping&&!noWalk){
       		        player2.setX(player2.getX()+xdp*speed*jumpingDirection);
       		        }
        			 }
                         				}
       		  				  				                    
        		if(!((SinglePlayer)context).isFinishing())h.postDelayed(this, 20);               
    				                            
    				                   }
    				                 };
    				                 h.post(r);
		
	}
	/**
	 * Crouches by drawing down frames 0 to 3 at 35 ms each and holding frame 3. noWalk keeps
	 * player2 in place. If an attack is running, only the flags change.
	 */
	public void moveDown(){
		noWalkAnim=true;
		moveAnim=true;
		sittingDown=true;
		noWalk=true;
		final Handler h=new Handler();
		if(!hitting){
		Runnable r =                 
    			 new Runnable() 
    			 { int index=0;
    			         public void run() {    			  
    			         // A tick during a hit neither draws nor reposts, so the crouch pose stops
    			         // where it is.
    			         if(beingHit==false)   {     
					              if(index==3){
					            	  if(orientation)player2.setImageDrawable(act.downAnim.getFrame(index));
				    			      if(orientation==false)player2.setImageDrawable(downAnim.getFrame(index));
				    			      h.removeCallbacks(this);
					              }
					              
				    			   else{
				    			   if(orientation)player2.setImageDrawable(act.downAnim.getFrame(index++));
				    			   if(orientation==false)player2.setImageDrawable(downAnim.getFrame(index++));
				    			   
				    			   h.postDelayed(this, 35);}
    				                     }    
    			         
    			         }}; 
    				                 h.post(r);
    				                 }
	}
	/**
	 * Reverses the crouch: frames 2, 1, then 0. Only on reaching frame 0 does it clear the crouch
	 * flags so walking resumes. It does nothing unless sittingDown is set.
	 */
	public void standUp(){
		final Handler h=new Handler();
		if(sittingDown){
		Runnable r =                 
    			 new Runnable() 
    			 { int index=2;
    			         public void run() {    			  
    			         if(beingHit==false)   {     
					              if(index==0){
					            	  if(orientation)player2.setImageDrawable(act.downAnim.getFrame(index));
				    			      if(orientation==false)player2.setImageDrawable(downAnim.getFrame(index));
				    			      noWalkAnim=false;
				    			      moveAnim=false;
				    			      sittingDown=false;
				    			    noWalk=false;   
				    			      h.removeCallbacks(this);
					              }
					              
				    			   else{
				    			   if(orientation)player2.setImageDrawable(act.downAnim.getFrame(index--));
				    			   if(orientation==false)player2.setImageDrawable(downAnim.getFrame(index--));
				    			   h.postDelayed(this, 35);}
    				                     }    
    			         
    			         }}; 
    				                 h.post(r);
    				                 }
	}
	/**
	 * Raises a guard by drawing block frames 0 to 3 and holding the last. It is ignored while
	 * attacking or already blocking. blocked is read by act's attacks and by the AI's unBlock
	 * branch.
	 */
	public void block(){
		final Handler h=new Handler();
		if(hitting==false&&blocked==false){
		noWalkAnim=true;
		moveAnim=true;
		noWalk=true;
		blocked=true;
		Runnable r =                 
    			 new Runnable() 
    			 { int index=0;
    			        
    			         public void run() {   
    			       // If a hit arrives mid-animation, the runnable stops reposting, and blocked
    			       // stays true until unBlock.
    			       if( beingHit==false){
					              if(index==3){
					            	  if(orientation)player2.setImageDrawable(act.blockAnim.getFrame(index));
				    			      if(orientation==false)player2.setImageDrawable(blockAnim.getFrame(index));
				    			      h.removeCallbacks(this);
					              }
					              
				    			   else{
				    			   if(orientation==false)player2.setImageDrawable(blockAnim.getFrame(index++));
				    			   if(orientation)player2.setImageDrawable(act.blockAnim.getFrame(index++));
				    			   h.postDelayed(this, 35);}
       			        }    
    			         
    			         }}; 
    				     h.post(r);
    				                 }
                 }
                    
	/**
	 * Lowers the guard with frames 2 to 0. blocked, noWalk and the animation flags are cleared
	 * only when frame 0 is drawn.
	 */
	public void unBlock(){
		final Handler h=new Handler();
		
		if(blocked==true){
		Runnable r =                 
    			 new Runnable() 
    			 { int index=2;
    			        
    			         public void run() {    			 
    			         if(beingHit==false){     
					              if(index==0){
					            	  if(orientation)player2.setImageDrawable(act.blockAnim.getFrame(index));
				    			      if(orientation==false)player2.setImageDrawable(blockAnim.getFrame(index));
				    			      noWalkAnim=false;
				    			      moveAnim=false;
				    			      blocked=false;
				    			     noWalk=false;
				    			      h.removeCallbacks(this);
					              }
					              
				    			   else{
				    			   
				    			   if(orientation==false)player2.setImageDrawable(blockAnim.getFrame(index--));
				    			   if(orientation)player2.setImageDrawable(act.blockAnim.getFrame(index--));
				    			   h.postDelayed(this, 35);}
    				                     }  				                    }}; 
    				                 h.post(r);
    				                 }
	}
	/**
	 * Rising half of a jump: every 30 ms player2 moves up by 0.036*ydp until its y is at or above
	 * -0.12*ydp, then fall() takes over.
	 */
	public void jumpNormal(){
		
		// falling is true only during the rise, which blocks doFireball until fall() clears it.
		falling=true;
		noWalkAnim=true;
		moveAnim=true;
		jumping=true;
		jumpDrawable=0;
		// The sign points toward player1, the same rule moveForward uses. moveForward reads it to
		// carry player2 over an opponent in contact.
		jumpingDirection=-1;
		if(orientation)jumpingDirection=1;
		final Handler h=new Handler();
		
                rJump=new Runnable() 

                { 
                	
                public void run() {

                        if(pause==false){ 
                        // Once hit or attacking mid-jump, hitJump stops the jump frames so the hit
                        // or attack pose stays visible until landing.
                        if(beingHit==true)hitJump=true;        		

                        if(player2.getY()>ydp*-0.12f){

                                player2.setY(player2.getY()+ydp*-0.036f);
                                if(hitting)hitJump=true;
                                if(hitJump==false){
                                if(orientation==false)player2.setImageDrawable(jumpAnim.getFrame(jumpDrawable++));
                                if(orientation)player2.setImageDrawable(act.jumpAnim.getFrame(jumpDrawable++));
                                }

                                // While paused the runnable neither moves nor reposts, so the jump
                                // freezes.
                                h.postDelayed(this, 30);}

                        else{fall();
                        
                        h.removeCallbacks(rJump);}
                        
                        }}};
                                h.post(rJump);

		
	}
	/**
	 * Falling half: every 30 ms player2 moves down by 0.036*ydp until it reaches floor*ydp. The
	 * fall frames start at index 12 of the 24 jump frames.
	 */
	public void fall(){
		falling=false;
		
		jumpDrawable=12;
		final Handler h2=new Handler();
		
		    rJump2=new Runnable()

		    {

		    public void run() {
		    	
		            if(pause==false){ 
		            if(beingHit==true)hitJump=true;

		                    // Example: ydp 1000 gives 36 px per tick, so a 720 px drop takes 20
		                    // ticks, about 600 ms.
		                    if(player2.getY()<ydp*(floor)){

		                            player2.setY(player2.getY()+ydp*0.036f);
		                            if(hitting)hitJump=true;
		                            if(hitJump==false){
		                            if(orientation==false)player2.setImageDrawable(jumpAnim.getFrame(jumpDrawable++));
		                            if(orientation)player2.setImageDrawable(act.jumpAnim.getFrame(jumpDrawable++));
		                            }

		                            h2.postDelayed(this, 30);}

		                    else{
		                    jumping=false;
		                    // Snaps to the floor exactly, because the fixed step usually
		                    // overshoots it.
		                    player2.setY(ydp*(floor));
		                    // If an attack is still running at landing, its own end step restores
		                    // the idle flags, so they are left alone here.
		                    if(hitting==false){noWalkAnim=false;moveAnim=false;}
		                    		hitJump=false;
		               		  	  h2.removeCallbacks(rJump2);
		                    		
		                    		}}}};
		                            h2.post(rJump2);
		 	}
	
	/**
	 * Quick punch. Forward frames 0 to 3, then a return through 3 to 1 that checks once for a hit,
	 * then frame 0, at 25 ms per tick.
	 */
	public void doPunch(){	
		Handler h=new Handler();
		if(hitting==false&&beingHit==false){
		// While walking with a rightward step (backward with orientation false, or forward with
		// orientation true, both giving +0.015*xdp), a punch becomes a fireball attempt.
		if(walk&&backward&&orientation==false)doFireball();
		else
		if(walk&&backward==false&&orientation)doFireball();
		else{
		// Trace: ticks 1 to 4 draw frames 0 to 3 and raise index to 4; ticks 5 to 7 draw 3, 2, 1;
		// on tick 7 nIndex reaches 0, so the end block runs.
		rPunch=new Runnable() 
	{ int index=0;
	int nIndex=3;
	boolean middle=true;
	public void run() {
		
		if(beingHit==false){
		if(index==4){
			if(nIndex>0){
			if(sittingDown==false){
				if(orientation==false)player2.setImageDrawable(punchAnim.getFrame(nIndex--));
				if(orientation)player2.setImageDrawable(act.punchAnim.getFrame(nIndex--));
				// middle makes the hit register only once per swing. It is cleared only when
				// contact is found.
				if(middle)
				if(collision()&&!act.blocked){
					// Hit zones by player1's y relative to player2's y, in player2 widths: body
					// from -0.8 to -0.07, face from -0.08 to +0.08. Body is tested first. Example:
					// width 200, y 500 gives body 340 to 486, face above 486 to 516.
					if(player1.getY()>=player2.getY()-0.8f*player2.getWidth()
							&&player1.getY()<=player2.getY()-0.07f*player2.getWidth())
						act.getHitBody(0);
					else if (player1.getY()>=player2.getY()-player2.getWidth()*0.08f
							&&player1.getY()<=player2.getY()+player2.getWidth()*0.08f)
						act.getHitFace(0);
				middle=false;
				sound.playPunch();
				}
				else if(collision()&&act.blocked)
				{middle=false;sound.playBlock();}
			}
				// Crouching punch: uses the down-punch frames and hits the body only when both
				// fighters have exactly the same y.
				if(sittingDown){
					if(orientation==false){player2.setImageDrawable(downPunchAnim.getFrame(nIndex--));
					}
				if(orientation)player2.setImageDrawable(act.downPunchAnim.getFrame(nIndex--));
				if(middle)
					if(collision()){
						if(player1.getY()==player2.getY()){
						act.getHitBody(0);}
					middle=false;
					sound.playPunch();	
            }
                
	        }
			h.postDelayed(this, 25);}			
		}
	else{
		
		if(sittingDown==false){
	        if(orientation==false)player2.setImageDrawable(punchAnim.getFrame(index++));
		    if(orientation)player2.setImageDrawable(act.punchAnim.getFrame(index++));
			}
	        if(sittingDown){
		    if(orientation==false)player2.setImageDrawable(downPunchAnim.getFrame(index++));
	        if(orientation)player2.setImageDrawable(act.downPunchAnim.getFrame(index++));
	     }
	        h.postDelayed(this, 25);	        	
			noWalkAnim=true;
			// Set on every windup tick, so the AI and other attacks treat player2 as busy from the
			// first frame.
			hitting=true;
			moveAnim=true;}
			// End of the swing: returns to the crouch hold frame or the first punch frame. Walking
			// is re-enabled only if standing.
			if(nIndex==0){
				if(sittingDown){
					if(orientation==false)player2.setImageDrawable(downAnim.getFrame(3));
					if(orientation)player2.setImageDrawable(act.downAnim.getFrame(3));
					}
	 	    	if(sittingDown==false){
				if(orientation==false)player2.setImageDrawable(punchAnim.getFrame(nIndex));
				if(orientation)player2.setImageDrawable(act.punchAnim.getFrame(nIndex));
				noWalkAnim=false;
		      	moveAnim=false;}
				hitting=false;
				// Cancels the repost queued earlier in this same tick.
				h.removeCallbacks(rPunch);
				
				}
	
	          }}
				}; h.post(rPunch);
	}}
	}
	/**
	 * Dash punch. Four windup frames, then speed-punch frames 4 to 1. A hit knocks player1 down
	 * (act.fallDown) and starts the stamina refill.
	 */
	public void doSpeedPunch(){
		// Dash sign: +1 when orientation is false, -1 when it is true.
		direction=1;
		if(orientation)direction=-1;
		Handler h=new Handler();
		
		if(hitting==false&&beingHit==false){	
			rSpeedPunch=new Runnable() 
	{ int index=0; 
	int nIndex=4;  
	boolean middle=true;
	public void run() {  
		if(beingHit==false){ 
		     if(index>=4){
		    	 // The hit test repeats every tick from index 4 until contact is found, because
		    	 // middle is cleared only on contact.
		    	 if(middle)
		    	 if(collision()&&!act.blocked){
		    		 // A knockdown needs player1's y within -0.8 to +0.08 player2 widths of
		    		 // player2's y.
		    		 if(player1.getY()>=player2.getY()-0.8f*player2.getWidth()
							&&player1.getY()<=player2.getY()+0.08f*player2.getWidth())
		    			
		    			 act.fallDown();
		 		
		    		 middle=false;
		 		    sound.playHardPunch();
		 		   // Empties staminaLevel, locking dash attacks for about 5 s (100 steps of 50
		 		   // ms).
		 		   staminaTimer();
		 		    
		 		   }
		    		
		 		  else if(collision()&&act.blocked)
		     		   {middle=false;sound.playBlock();
		     		  staminaTimer();}
		    	
		    	 noWalkAnim=true;
		    	 hitting=true;
		    	 moveAnim=true;
		    	  if(nIndex>0) {
		    		  if(orientation==false)player2.setImageDrawable(speedPunchAnim.getFrame(nIndex--));
		    		  if(orientation) player2.setImageDrawable(act.speedPunchAnim.getFrame(nIndex--));
		    		 
		    		  index++;
			   h.postDelayed(this, 25);}
			     }
		     else{
		      
		    	 // Windup draws the first four hard-punch frames, or punch frames when crouching.
		    	 if(sittingDown==false){
			  if(orientation==false)
		          player2.setImageDrawable(hardPunchAnim.getFrame(index++));
			 if(orientation)player2.setImageDrawable(act.hardPunchAnim.getFrame(index++));
		    	 }
			   if(sittingDown){
				   if(orientation==false)
						  player2.setImageDrawable(punchAnim.getFrame(index++));
					 if(orientation)player2.setImageDrawable(act.punchAnim.getFrame(index++));
				  }
			    
		          noWalkAnim=true;
	   
			  hitting=true;
			  
		 	  moveAnim=true;
		 	  h.postDelayed(this, 25);}
		     
		     // After four return frames nIndex is 0; the pose resets and the already queued tick
		     // is cancelled.
		     if(nIndex==0){
		    	 if(orientation==false)
		    		 player2.setImageDrawable(speedPunchAnim.getFrame(nIndex));
		    	if(orientation)player2.setImageDrawable(act.speedPunchAnim.getFrame(nIndex));
		    	noWalkAnim=false;
		    	  moveAnim=false;
		    	  hitting=false;
		    	  
		    	  h.removeCallbacks(rSpeedPunch);
		    	  }
		     // Dash: while index < 6, each tick moves 0.11*xdp unless futureCollision is true.
		     // Trace: ticks 1 to 5 end with index 1 to 5, so up to 5 steps, 550 px at xdp 1000.
		     if(index<6)
		    	 if(futureCollision()==false){
			    	  player2.setX(player2.getX()+xdp*0.11f*direction);}
		    	  }}
				}; 
	    	h.post(rSpeedPunch);
	}
		
	}
	/**
	 * Hard punch. Five frames at 22 ms per tick: forward 0 to 3, return 4 to 1, then 0. A landed
	 * standing hit is hit kind 1, double damage.
	 */
	public void doHardPunch(){
		Handler h=new Handler();
		if(hitting==false&&beingHit==false){
			// With full stamina, walking with a leftward step on the ground (forward with
			// orientation false, or backward with orientation true) turns this into a dash punch.
			if(walk&&backward==false&&jumping==false&&orientation==false&&staminaLevel==100)
				{doSpeedPunch();}
			else
				 if(walk && backward==true&&jumping==false&&orientation&&staminaLevel==100) 
					 {doSpeedPunch();}
			else{
		// Trace: ticks 1 to 4 draw frames 0 to 3; ticks 5 to 8 draw 4 down to 1 and check the hit
		// once; tick 8 leaves nIndex at 0 and ends the swing.
		rHardPunch=new Runnable() 
	{ int index=0;
	int nIndex=4;
	boolean middle=true;
	
	public void run() {
		
		if(beingHit==false){
		if(index==4){
			if(nIndex>0){
			if(sittingDown==false){
				if(orientation==false)player2.setImageDrawable(hardPunchAnim.getFrame(nIndex--));
				if(orientation)player2.setImageDrawable(act.hardPunchAnim.getFrame(nIndex--));
				if(middle)
				if(collision()&&!act.blocked){
					// Same body and face zones as doPunch, but with hit kind 1.
					if(player1.getY()>=player2.getY()-0.8f*player2.getWidth()
							&&player1.getY()<=player2.getY()-0.07f*player2.getWidth())
					{act.getHitBody(1);}
					else if (player1.getY()>=player2.getY()-player2.getWidth()*0.08f
							&&player1.getY()<=player2.getY()+player2.getWidth()*0.08f)
					{act.getHitFace(1);}
					middle=false;
					sound.playHardPunch();}
					else if(collision()&&act.blocked)
					{middle=false;sound.playBlock();}
							}
			
					// Crouching hard punch: down-punch frames, hit kind 0, and the hit needs equal
					// y.
					if(sittingDown){
						if(orientation==false)player2.setImageDrawable(downPunchAnim.getFrame(nIndex--));
			      	    if(orientation)player2.setImageDrawable(act.downPunchAnim.getFrame(nIndex--));
			      	    if(middle)
							if(collision()){
								if(player1.getY()==player2.getY()){
								act.getHitBody(0);}
							middle=false;sound.playPunch();
			            }
			          
					}
			h.postDelayed(this, 22);}
		}
		
		else{
		
		if(sittingDown==false){
		    if(orientation==false)player2.setImageDrawable(hardPunchAnim.getFrame(index++));
	        if(orientation)player2.setImageDrawable(act.hardPunchAnim.getFrame(index++));
		}
	 		if(sittingDown){
	 			if(orientation==false)player2.setImageDrawable(downPunchAnim.getFrame(index++));
	 		    if(orientation)player2.setImageDrawable(act.downPunchAnim.getFrame(index++));
		 	   }	
			noWalkAnim=true;
			h.postDelayed(this, 22);
			 hitting=true;
			  moveAnim=true;}
		   	
			if(nIndex==0){
				if(sittingDown){
					if(orientation==false)player2.setImageDrawable(downAnim.getFrame(3));
					if(orientation)player2.setImageDrawable(act.downAnim.getFrame(3));
				}
		        if(sittingDown==false){
				if(orientation==false)player2.setImageDrawable(hardPunchAnim.getFrame(nIndex));
				if(orientation)player2.setImageDrawable(act.hardPunchAnim.getFrame(nIndex));
				noWalkAnim=false;
		      	moveAnim=false;}
        		hitting=false;
        		h.removeCallbacks(rHardPunch);
        		}}}
				}; 
				
				if(hitting==false)
	    	h.post(rHardPunch);}}
	}
	
	
	/**
	 * Kick. Five frames at 24 ms per tick: forward 0 to 3, return 4 to 1 with one hit check, end
	 * on frame 0.
	 */
	public void doKick(){
		Handler h=new Handler();
		if(hitting==false&&beingHit==false){
		rKick=new Runnable() 
	{ int index=0;
	int nIndex=4;
	boolean middle=true;
	public void run() {
		if(beingHit==false){
		if(index==4){
			if(nIndex>0){
			if(sittingDown==false){
				if(orientation==false)player2.setImageDrawable(kickAnim.getFrame(nIndex--));
				if(orientation)player2.setImageDrawable(act.kickAnim.getFrame(nIndex--));
				if(middle)
				if(collision()&&!act.blocked){
					// Kick zones in player2 widths: body from -0.4 to +0.51, face from +0.52 to
					// +0.75. Example: width 200, y 500 gives body 420 to 602, face 604 to 650.
					if(player1.getY()>=player2.getY()-0.4f*player2.getWidth()
							&&player1.getY()<=player2.getY()+0.51f*player2.getWidth())
						act.getHitBody(0);
					 else if (player1.getY()>=player2.getY()+0.52f*player2.getWidth()
							 &&player1.getY()<=player2.getY()+0.75f*player2.getWidth())
							act.getHitFace(0);
							
				middle=false;sound.playKick();}
				 else if(collision()&&act.blocked)
					 {middle=false;sound.playBlock();}
			}
					// Crouching kick: down-kick frames, and a hit only at equal y.
					if(sittingDown){
						if(orientation==false)player2.setImageDrawable(downKickAnim.getFrame(nIndex--));
						if(orientation)player2.setImageDrawable(act.downKickAnim.getFrame(nIndex--));
						if(middle)
							if(collision()){
								if(player1.getY()==player2.getY()){
								act.getHitBody(0);}
							middle=false;
							sound.playKick();
					         }
					        
					}
			h.postDelayed(this, 24);}}
		else{
			if(sittingDown==false){
			    if(orientation==false)player2.setImageDrawable(kickAnim.getFrame(index++));
		        if(orientation)player2.setImageDrawable(act.kickAnim.getFrame(index++));
			}
		  	   	if(sittingDown){
		  	   		if(orientation==false)player2.setImageDrawable(downKickAnim.getFrame(index++));
		  		    if(orientation)player2.setImageDrawable(act.downKickAnim.getFrame(index++));
		  	   }	
		  	   	noWalkAnim=true;
		  	   	hitting=true;
		  	   	moveAnim=true;
		  	   	h.postDelayed(this, 24);}
			// The end frame depends on crouching. Walking flags are restored only when standing,
			// so a crouch stays held.
			if(nIndex==0){
				if(sittingDown){
					if(orientation==false)player2.setImageDrawable(downAnim.getFrame(3));
					if(orientation)player2.setImageDrawable(act.downAnim.getFrame(3));
				}
				
            if(sittingDown==false){
				if(orientation==false)player2.setImageDrawable(kickAnim.getFrame(nIndex));
				if(orientation)player2.setImageDrawable(act.kickAnim.getFrame(nIndex));
				noWalkAnim=false;
		      	  moveAnim=false;
				
				}
		      	  hitting=false;
		          h.removeCallbacks(rKick);
				}}}
				}; 
	    	h.post(rKick);
		}
	}
	
	
	/**
	 * Hard kick. It turns into doDownKick when crouching, or into a dash kick with full stamina
	 * under the same walking rule as doHardPunch.
	 */
	public void doHardKick(){
		Handler h=new Handler();
		if(hitting==false&&beingHit==false){
			if(sittingDown)doDownKick();
			else
			if(walk&&backward==false&&jumping==false&&orientation==false&&staminaLevel==100)
				{doSpeedKick();staminaTimer();}
			else
				 if(walk && backward==true&&jumping==false&&orientation&&staminaLevel==100) 
					 {doSpeedKick();staminaTimer();}
			else{
		// Nine frames at 20 ms per tick: forward 0 to 7, then a return from 8 to 1 that checks the
		// hit. The swing ends when nIndex reaches 0.
		rHardKick=new Runnable() 
	{ int index=0;
	int nIndex=8;
	boolean middle=true;
	
	public void run() {
		if(beingHit==false){
		if(index==8){
			 // The hit test runs on every return tick until contact is found. Hit kind 1 goes to
			 // body or face by player1's y.
			 if(middle)
				if(collision()&&!act.blocked){
					if(player1.getY()>=player2.getY()-0.4f*player2.getWidth()
							&&player1.getY()<=player2.getY()+0.51f*player2.getWidth())
						act.getHitBody(1);
					else if (player1.getY()>=player2.getY()-player2.getWidth()*0.08f
							&&player1.getY()<=player2.getY()+player2.getWidth()*0.08f)
						act.getHitFace(1);
				middle=false;sound.playHardKick();
				}
				else if(collision()&&act.blocked)
				{middle=false;sound.playBlock();}
			
					if(nIndex>=0){
						if(orientation==false)player2.setImageDrawable(hardKickAnim.getFrame(nIndex--));
				        if(orientation)player2.setImageDrawable(act.hardKickAnim.getFrame(nIndex--));                    	      
					    				}
			
			h.postDelayed(this, 20);}
					
		else{
		
			if(orientation==false)player2.setImageDrawable(hardKickAnim.getFrame(index++));
			if(orientation)player2.setImageDrawable(act.hardKickAnim.getFrame(index++));
			noWalkAnim=true;
			hitting=true;
			moveAnim=true;
			h.postDelayed(this, 20);
			}
					if(nIndex==0){
					noWalkAnim=false;
					moveAnim=false;
					hitting=false;
					h.removeCallbacks(rHardKick);
					}}}
				}; 
                   if(hitting==false){		
	    	h.post(rHardKick);}}}
	}
	
	
	/**
	 * Crouching kick. Down-kick frames 0 to 3, then 4 to 1 at 25 ms per tick. It hits only at
	 * equal y and ignores act.blocked.
	 */
	public void doDownKick(){
		Handler h=new Handler();
		if(hitting==false&&beingHit==false){
		Runnable r =                 
			
    			 new Runnable() 
    			 { int index=0;
    			 	int nIndex=4;
    			 	boolean middle=true;
    			         public void run() {
    			         
    			         if(beingHit==false)   {     
					              if(index==4){
					            	  
					            	  if(middle)
											if(collision()){
												if(player1.getY()==player2.getY()){
												act.getHitBody(0);}
							middle=false;sound.playKick();
					            }
					              if(nIndex>0) {
								      if(orientation==false)player2.setImageDrawable(downKickAnim.getFrame(nIndex--));
								      if(orientation)player2.setImageDrawable(act.downKickAnim.getFrame(nIndex--));
						    			   h.postDelayed(this, 25);}
					              }
					              
				    			   else{
				    			   if(orientation==false)player2.setImageDrawable(downKickAnim.getFrame(index++));
				    			   if(orientation)player2.setImageDrawable(act.downKickAnim.getFrame(index++));
				    			   
				    			   noWalkAnim=true;
					    		   h.postDelayed(this, 25);
					    		   hitting=true;
				    			    moveAnim=true;
				    			    
				    			    }
					              // Returns to the crouch hold frame and clears only hitting, so
					              // the crouch flags and noWalk stay in force.
					              if(nIndex==0) {
					            	 
					            	  if(orientation==false)player2.setImageDrawable(downAnim.getFrame(3));
					            	  if(orientation)player2.setImageDrawable(act.downAnim.getFrame(3));
					            	   hitting=false;
					    		       h.removeCallbacks(this);
					            	  
					              }
					              
    				                     }}}; 
    				                 h.post(r);
    				                 }}
	
	/**
	 * Dash kick. Hard-kick frames 1 to 5, then 7 down to 2, then 1. Contact from index 5 onward
	 * knocks player1 down.
	 */
	public void doSpeedKick(){
		direction=1;
		if(orientation)direction=-1;
		Handler h=new Handler();
		if(hitting==false&&beingHit==false){	
			rSpeedKick=new Runnable() 
	{ int index=1;  
	  int nIndex =7;
	boolean middle=true;
	public void run() {
		if(beingHit==false){
		     // From the tick that starts with index 5, the hit test repeats until contact. A block
		     // still clears middle and starts the stamina refill.
		     if(index>=5&&middle){
		    	 if(collision()&&!act.blocked){
		    		 if(player1.getY()>=player2.getY()-0.4f*player2.getWidth()
							&&player1.getY()<=player2.getY()+0.51f*player2.getWidth())
		    			 act.fallDown();
		 		
		    		 middle=false;
		 		    sound.playHardKick();
		 		   staminaTimer();
		 		   
		 		   }
		    		
		 		  else if(collision()&&act.blocked)
		     		 {sound.playBlock();middle=false;staminaTimer();}
		     }
		    	 
		    		  if(index==6){
		    			  if(nIndex>1) {
		    			  if(orientation==false)player2.setImageDrawable(hardKickAnim.getFrame(nIndex--));
					      if(orientation)player2.setImageDrawable(act.hardKickAnim.getFrame(nIndex--));
			        	 h.postDelayed(this, 24);
		    			   }}
		          
			    else{
			      
				      if(orientation==false)
			              player2.setImageDrawable(hardKickAnim.getFrame(index++));
			          if(orientation)player2.setImageDrawable(act.hardKickAnim.getFrame(index++));
			                
			              noWalkAnim=true;
		    		      hitting=true;
		    		 	  moveAnim=true;
		    		 	  h.postDelayed(this, 24);
		    		 	  
		    	          }
		    // Final pose. The end test is nIndex == 1 because the return stops before frame 1.
		    if(nIndex==1){
		    	
				    	 if(orientation==false)player2.setImageDrawable(hardKickAnim.getFrame(nIndex));
				    	 if(orientation)
				    	 player2.setImageDrawable(act.hardKickAnim.getFrame(nIndex));
				    	noWalkAnim=false;
				    	  moveAnim=false;
				    	  hitting=false;
				    	  h.removeCallbacks(rSpeedKick);
				    	  }
				     // While index < 6 and not close, each tick moves xdp*(speed+0.09)*direction.
				     // With speed 0.015 and xdp 1000 that is 105 px, and ticks 1 to 4 give 420 px.
				     // The bound checks use only speed, not the full step.
				     if(index<6)
				    	 if(futureCollision()==false)
				     if( player2.getX()+0.25f*player2.getWidth()+xdp*speed*direction>=0)
				    	 if(player2.getX()+xdp*speed*direction<=xdp-player2.getWidth()+0.3f*player2.getWidth())
					    	  player2.setX(player2.getX()+xdp*(speed+0.09f)*direction);
				    	  }}
						}; 
	    	h.post(rSpeedKick);
	}
		
	}
	
	
    /**
     * Face hit on player2. The bar shrinks at once; then a five-tick reaction plays: frames 0, 1,
     * then 2, 1. It is ignored while a reaction is already running.
     */
    public void getHitFace(int hitKind){
  	  if(beingHit==false){
  	  
  	  Handler h=new Handler();
  	  float damage=0f;
  	  direction=1;
  	  if(orientation)direction=-1;
  	  // Trace: ticks 1 and 2 draw frames 0 and 1 and set beingHit; ticks 3 and 4 draw 2 and 1.
  	  // After tick 4, nIndex is 0 and all flags clear. A pause stops the runnable without clearing
  	  // them.
  	  Runnable r =                 
      			 new Runnable() 
      			 { int index=0;
      			        int nIndex=2;
      			        
      			         public void run() {    
      			        if(pause==false){
      					              if(index==2){
      					            	  if(nIndex>=0){
      					            	  if(orientation==false)player2.setImageDrawable(faceHitAnim.getFrame(nIndex--));
      					            	  if(orientation)player2.setImageDrawable(act.faceHitAnim.getFrame(nIndex--));
      					            	  }
      					            h.postDelayed(this, 25);
      					              }
      					              
      				    			   else{
      				    			   if(orientation==false)player2.setImageDrawable(faceHitAnim.getFrame(index++));
      				    			   if(orientation)player2.setImageDrawable(act.faceHitAnim.getFrame(index++));
      				    			   
      				    			   // Hit kind 1 pushes player2 by xdp*speed*direction on each
      				    			   // forward tick. With speed +0.015 the direction sign makes
      				    			   // the push point away from player1.
      				    			   if(hitKind==1)
      				    			  if( player2.getX()+0.25f*player2.getWidth()+xdp*0.03f*direction>=0)
						    	 		if( player2.getX()+xdp*speed*direction<=xdp-player2.getWidth()+0.3f*player2.getWidth())
									    	  player2.setX(player2.getX()+xdp*speed*direction);
      				    			   
      				    			   noWalkAnim=true;
      	      		    			   hitting=true;
      	      		    			   moveAnim=true;
      	      		    			   beingHit=true;
      	      		    			  h.postDelayed(this, 25);
      				    			   }
      				    			   
   				              if(nIndex==0){ 
      				              	noWalkAnim=false;
      				              	moveAnim=false;
      				            	hitting=false;
      				            	beingHit=false;
      				            	
      				            	 h.removeCallbacks(this);
      	      		    			 
   				              }
      						}}}; 
      						// Damage as a fraction of the full bar: kind 0 takes 1.5%, kind 1
      						// takes 3%.
      						if(hitKind==0)
    	  						{damage=0.015f;}
      						else if(hitKind==1)
      								{damage=0.03f;}
  	  
  	  // Hits less than a second apart raise the combo and report it through act.updateFightInfo.
  	  // After 3 the count wraps to 1, and that value is reported too.
  	  if(System.currentTimeMillis()-comboTime<1000)
	      { 
		    	 if(comboNumber==3){comboNumber=1;}
			  else	
		    	 comboNumber++; 
			   	act.updateFightInfo(comboNumber);
			}else { 
		    	  comboNumber=1; 
			  } 
	      comboTime=System.currentTimeMillis(); 
  	 
  	  // Applies the damage comboNumber times. Example: xdp 1000, kind 0, third combo hit: 6 px per
  	  // pass times 3 gives 18 px off the 400 px bar.
  	  for(int i=0;i<comboNumber;i++){ 
  	  params = lifefill2.getLayoutParams(); 
  	    int width=(int)(params.width-damage*0.4f*xdp); 
	    params.width = width;
	    params.height = (int) (0.041f*xdp);   
    
	    lifefill2.setLayoutParams(params);
	    // Re-anchors the bar to the right edge, so it shrinks toward the right.
	    lifefill2.setX(xdp-params.width-0.0176f*xdp);
    
	    	// A non-positive width counts as zero life. checkLife then ends the round, which
	    	// happens once life is at most 0.024*xdp.
	    	if(width>0&&width<xdp*0.4f)   	    	
	    	life=width;
	    	else life=0;
	   	    
  	  }
	    // The round can end before the reaction animation is posted.
	    checkLife(); 
  	    
	    h.post(r);
  	}}
    /**
     * Body hit on player2. Same bar, combo and reaction logic as getHitFace, with the body-hit
     * frames.
     */
    public void getHitBody(int hitKind){
  	  if(beingHit==false){
  	  
  	  float damage=0f;
  	  Handler h=new Handler();
  	  direction=1;
	  if(orientation)direction=-1;
  	  Runnable r =                 
      			 new Runnable() 
      			 { int index=0;
      			        int nIndex=2;
      			        
      			         public void run() {    
      			       if(pause==false){
      					              if(index==2){
      					            	  if(nIndex>=0){
      					            	  if(orientation==false)player2.setImageDrawable(bodyHitAnim.getFrame(nIndex--));
      					            	  if(orientation)player2.setImageDrawable(act.bodyHitAnim.getFrame(nIndex--));
      					            	  }
      					            h.postDelayed(this, 25);
      					              }
      					              
      				    			   else{
      				    			   if(orientation==false)player2.setImageDrawable(bodyHitAnim.getFrame(index++));
      				    			   if(orientation)player2.setImageDrawable(act.bodyHitAnim.getFrame(index++));
      				    			   
      				    			   if(hitKind==1)
      				    			  if( player2.getX()+0.25f*player2.getWidth()+xdp*0.03f*direction>=0)
							    	 		if( player2.getX()+xdp*speed*direction<=xdp-player2.getWidth()+0.3f*player2.getWidth())
										    	  player2.setX(player2.getX()+xdp*speed*direction);
      				    			  
      				    			   noWalkAnim=true;
      	      		    			   hitting=true;
      	      		    			   moveAnim=true;
      	      		    			   beingHit=true;
      	      		    			  h.postDelayed(this, 25);
      				    			   }
      				    			   
   				              if(nIndex==0){ 
      				              	noWalkAnim=false;
      				              	moveAnim=false;
      				            	hitting=false;
      				            	beingHit=false;
      				            	 h.removeCallbacks(this);
      	      		    			 
   				              }}
   				              }}; 
      						if(hitKind==0)
    	  						{damage=0.015f;
    	  						// A light body hit nudges player2 right away by xdp*(speed+0.002)
    	  						// with no bound check. checkPos clamps the result within 30 ms.
    	  						player2.setX(player2.getX()+xdp*(speed+0.002f)*direction);
    	  							}
      						else if(hitKind==1)
      								{damage=0.03f;}
  	  
  	  if(System.currentTimeMillis()-comboTime<1000)
	      { 
		    	 if(comboNumber==3){comboNumber=1;}
			  else	
		    	 comboNumber++; 
			   	act.updateFightInfo(comboNumber);
			}else { 
		    	  comboNumber=1; 
			  } 
	      comboTime=System.currentTimeMillis(); 
  	  
  	  for(int i=0;i<comboNumber;i++){ 
  	  params = lifefill2.getLayoutParams(); 
  	    int width=(int)(params.width-damage*0.4f*xdp); 
	    params.width = width;
	    params.height = (int) (0.041f*xdp);   
    
	    lifefill2.setLayoutParams(params);
	    lifefill2.setX(xdp-params.width-0.0176f*xdp);
    
	    	if(width>0&&width<xdp*0.4f)   	    	
	    	life=width;
	    	else life=0;
	   	    
  	  }
	    checkLife(); 
  	    
	    h.post(r);}
  	}               
  	
	/**
	 * Knockdown of player2. Fall frames 0 to 4 with a push, a 1300 ms pause on the floor, then a
	 * get-up through frames 4 to 1. fellDown stays true until the get-up ends.
	 */
	public void fallDown(){
		if(beingHit==false){
			Handler h=new Handler();
  	  		fallDirection=1;
  	  		fellDown=true;
  	  		if(orientation)fallDirection=-1;
  	  		Runnable r =                 
      			 new Runnable() 
      			 { boolean stop=true;
      			 	int index=0;
      			        int nIndex=5;
      			        
      			         public void run() {    
      			         if(pause==false){
      					              if(index==5){
      					            	  if(nIndex>=0){
      					            	  if(orientation==false)player2.setImageDrawable(fallDownAnim.getFrame(nIndex--));
      					            	  if(orientation){try{player2.setImageDrawable(act.fallDownAnim.getFrame(nIndex--));}catch(Exception e){}}
      					            	  }
      					            	// The first reverse tick waits 1300 ms, which is the time
      					            	// spent lying down; the remaining get-up frames come every
      					            	// 40 ms.
      					            	if(stop){h.postDelayed(this, 1300);stop=false;}
      					            	else 
      					            		h.postDelayed(this, 40);
      					              }
      					              
      				    			   else{
      				    			   if(orientation==false)player2.setImageDrawable(fallDownAnim.getFrame(index++));
      				    			   if(orientation)player2.setImageDrawable(act.fallDownAnim.getFrame(index++));
      				    			   
      				    			   noWalkAnim=true;
      	      		    			   hitting=true;
      	      		    			   moveAnim=true;
      	      		    			   beingHit=true;
      	      		    			  // Each fall tick slides player2 0.05*xdp along
      	      		    			  // fallDirection, 50 px at xdp 1000, when the bound checks
      	      		    			  // pass.
      	      		    			  if( player2.getX()+0.25f*player2.getWidth()+xdp*0.025f*fallDirection>=0)
							    	 		if( player2.getX()+xdp*speed*fallDirection<=xdp-player2.getWidth()+0.3f*player2.getWidth())
										    	  player2.setX(player2.getX()+xdp*0.05f*fallDirection);
      	      		    			  
      	      		    			  h.postDelayed(this, 30);
      				    			   }
      				    			   
   				              if(nIndex==0){ 
      				              	noWalkAnim=false;
      				              	moveAnim=false;
      				            	hitting=false;
      				            	beingHit=false;
      				            	fellDown=false;
      				            	 h.removeCallbacks(this);
      	      		    			 
   				              }
      					}}}; 
  	  
  	  if(System.currentTimeMillis()-comboTime<1000)
	      { 
		    	 if(comboNumber==3){comboNumber=1;}
			  else	
		    	 comboNumber++; 
			   	act.updateFightInfo(comboNumber);
			}else { 
		    	  comboNumber=1; 
			  } 
	      comboTime=System.currentTimeMillis(); 
  	  
  	  for(int i=0;i<comboNumber;i++){ 
  	  params = lifefill2.getLayoutParams(); 
  	    // Knockdown damage is a fixed 0.032*xdp per combo pass (32 px at xdp 1000), about 8% of
  	    // the full bar.
  	    int width=(int)(params.width-0.032f*xdp); 
	    params.width = width;
	    params.height = (int) (0.041f*xdp);   
    
	    lifefill2.setLayoutParams(params);
	    lifefill2.setX(xdp-params.width-0.0176f*xdp);
    
	    	if(width>0&&width<0.4f*xdp)   	    	
	    	life=width;
	    	else life=0;
	   	    
  	  }
	    checkLife(); 
  	    
	    h.post(r);
			
		}
	}  
	/**
	 * Fireball. It is refused while attacking, rising in a jump, being hit, or while a fireball
	 * already exists, and it needs a full fireStaminaLevel. One fireball exists at a time;
	 * fireballExists clears when it hits or leaves the screen.
	 */
	public void doFireball(){
		
		if(hitting==false&&falling==false&&fireballExists==false&&beingHit==false)
			if(fireStaminaLevel==100)
		{ fireballTimer(); 
			fDirection=-1;
			if(orientation)fDirection=1;
			hFireball2 = new Handler();
			// Spawn point: half a width in from player2's x when throwing right, 0.3 width when
			// throwing left. The height is 40% down player2.
			if(fDirection==1)fireball2.setX(player2.getX()+0.5f*player2.getWidth());
			if(fDirection==-1)fireball2.setX(player2.getX()+0.3f*player2.getWidth());
			fireball2.setY(player2.getY()+0.4f*player2.getHeight());
			 
				fireball2.setVisibility(View.VISIBLE);
				fireballExists=true;
				sound.playFireballShoot();
				rFireball2 = new Runnable() {
				
					int index=0;
					int dIndex=0;
					int nIndex=4;
					boolean thrown=false;
					boolean middle=true;
		    	  boolean col=true;
			    		public void run() {
			    			if(pause==false){
			    		// The first four 33 ms ticks draw the throwing-hand frames and mark
			    		// player2 busy. The fifth tick releases player2 while the fireball keeps
			    		// flying.
			    		if(dIndex<4){
		    			if(fDirection==-1)player2.setImageDrawable(handAnim.getFrame(dIndex++));
		    			if(fDirection==1)player2.setImageDrawable(act.handAnim.getFrame(dIndex++));
		    			noWalkAnim=true;
		    			hitting=true;
		    			moveAnim=true;
		    		
		    			}
		    			else if(thrown==false){
		    				noWalkAnim=false;
		    				moveAnim=false;
		    			    hitting=false;
		    				beingHit=false;
		    				thrown=true;
		    				
		    				}
		    			
		    			// The fireball frames run 0 to 4, then 4 down to 1, then wrap to 0 through
		    			// the reset below.
		    			if(index<5){
		    			if(fDirection==-1)fireball2.setImageDrawable(fireballAnim.getFrame(index++));
		    			if(fDirection==1)fireball2.setImageDrawable(act.fireballAnim.getFrame(index++));
		    			hFireball2.postDelayed(this, 33);}
		    				else{
		    			if(fDirection==-1)fireball2.setImageDrawable(fireballAnim.getFrame(nIndex--));
		    			if(fDirection==1)fireball2.setImageDrawable(act.fireballAnim.getFrame(nIndex--));
		    			hFireball2.postDelayed(this, 33);}
		    			// Flies 0.02*xdp per 33 ms tick, 20 px at xdp 1000, about 600 px/s.
		    			fireball2.setX(fireball2.getX()+0.02f*xdp*fDirection);
		    			
		    			// col allows only one contact test. If the first contact misses the height
		    			// band, the fireball passes on through player1.
		    			if(middle&&col)
			    		if(fCollision()){
			    		col=false;
		    			// Hits when its y lies between 9% and 80% of player1's height below
		    			// player1's top, and player1 is not already reacting. The hit knocks
		    			// player1 down.
		    			if(fireball2.getY()>=player1.getY()+0.09f*player1.getHeight()
			    		&&fireball2.getY()<=player1.getY()+0.8f*player1.getHeight()&&act.beingHit==false){
			    		act.fallDown();
			    		fireball2.setVisibility(View.GONE);
			    		fireballExists=false;
			    		sound.stopFireballShoot();
			    		sound.playFireballHit();
			    		
			    		if(walk)noWalkAnim=false;
			    		if(walk&&jumping)noWalkAnim=true;
			    		if(jumping==false)moveAnim=false;
						
			    		middle=false;
			    		
			    		}}
		    			if(nIndex==0){
		    				nIndex=4;
		    		
		    				index=0;
		    				
		    				}
		    			
		    			// Removed once past the right edge, or more than 0.1*xdp beyond the left
		    			// edge.
		    			if(fDirection==1)
		    				{if(fireball2.getX()>xdp){
		    				fireballExists=false;
		    				fireball2.setVisibility(View.GONE);
		    	    		hFireball2.removeCallbacks(rFireball2);
		    	    		}
		    			}
		    			else
		    			if(fireball2.getX()<-0.1*xdp){
		    				fireballExists=false;
		    				fireball2.setVisibility(View.GONE);
		    				hFireball2.removeCallbacks(rFireball2);
		    			}
		    		
			    		}}};hFireball2.post(rFireball2);}
		
	}
	/**
	 * Restarts the SinglePlayer activity with the same map, colors and difficulty. The victory
	 * counts are sent as strings.
	 */
	public void actCreate(){
	Intent intent = new Intent(context, SinglePlayer.class);
	intent.putExtra("map", ((SinglePlayer)context).map);
    intent.putExtra("color1", player1color);
    intent.putExtra("color2", player2color);
    intent.putExtra("difficulty", ((SinglePlayer)context).difficulty);
    intent.putExtra("victories", victories+"");
    intent.putExtra("victories2", victories2+"");
    ((SinglePlayer)context).startActivity(intent);
    }
	/**
	 * Picks the bar image by remaining life in fifths of the full 0.4*xdp width, then ends the
	 * round once life is at most 0.024*xdp.
	 */
	public void checkLife(){
		
	    // Example: xdp 1000 and life 150: not at most 80, but at most 160, so lifefill3 is shown.
	    if(life<=0.0800000011920929*xdp){
	    	lifefill2.setImageResource(R.drawable.flip_lifefill4);
	    }
	    else
	    if(life<=0.1600000023841858*xdp){
	    	lifefill2.setImageResource(R.drawable.flip_lifefill3);
	    }
	    else
	    if(life<=0.24000000953674316*xdp){  	    	
	    	lifefill2.setImageResource(R.drawable.flip_lifefill2);
	    }
	    else
	    if(life<=0.3200000047683716*xdp){  	    	
	    	lifefill2.setImageResource(R.drawable.flip_lifefill1);
	    }
	    else
	    if(life<=0.4*xdp){ 
	    	lifefill2.setImageResource(R.drawable.flip_lifefill);
	    }
	    
	    if(life<=0.024f*xdp)  	{ 
	    	// First round won: empties the bar, shows cup1 and records victories2 = 1. After 2 s
	    	// the activity finishes and actCreate relaunches it, carrying the count into the next
	    	// round.
	    	if(victories2==0){
	    	
	    		params = lifefill2.getLayoutParams();
	    		params.width = (int) (xdp*0.00f);
	    		params.height = (int) (xdp*0.041f);   
	    		lifefill2.setLayoutParams(params);
	    		// Fixed x for the emptied bar; the same value is used wherever lifefill2 is reset.
	    		lifefill2.setX(0.582f*xdp);	    		
	    	
	    	((SinglePlayer)context).cup1.setVisibility(View.VISIBLE);
	    	((SinglePlayer)context).cup1.postInvalidate();
	    	
	    	victories2=1;
	    	life=(int)(0.4f*xdp);
	    	
    		Intent intent = new Intent(context, SinglePlayer.class);
    		intent.putExtra("map", ((SinglePlayer)context).map);
    	    intent.putExtra("color1", player1color);
    	    intent.putExtra("color2", player2color);
    	    intent.putExtra("difficulty", ((SinglePlayer)context).difficulty);
    	   
    	    intent.putExtra("victories2", victories2+"");
    	    intent.putExtra("victories", victories+"");
    	    
    	    Handler h=new Handler();
    	    
    	    Runnable r =
    	    new Runnable() {
    	    	
    	    	boolean delayed=false;
    	    	
    	    	@Override
    	    	public void run() { 
    	    		
    	    		((SinglePlayer)context).runOnUiThread(new Runnable() {

    	    			@Override
    	    			public void run() {
    	    				
    	    	            ((SinglePlayer)context).finish();
    	    						
    	    			 actCreate();
    	    				
    	    			}});}
    	    	};
    	    	// The restart is delayed 2 s so the round message can be read. Both fighters are
    	    	// frozen meanwhile by the pause and beingHit flags set below.
    	    	h.postDelayed(r, 2000);
    	
    	((SinglePlayer)context).info.setVisibility(View.VISIBLE);
		((SinglePlayer)context).info.setText("You win the round!");
		((SinglePlayer)context).info.setShadowLayer(0.01f, 2f, 2f,context.getResources().getColor(R.color.red));
		((SinglePlayer)context).info.setTextColor(context.getResources().getColor(R.color.white));
		((SinglePlayer)context).info. measure(0, 0);
		((SinglePlayer)context).info.setX((xdp-((SinglePlayer)context).info.getMeasuredWidth())/2);
    	
		pause=true;
		act.pause=true;
		
    	beingHit=true;
    	act.beingHit=true;
    
	    	}
	    	else if(victories2==1)	{
	        	params = lifefill2.getLayoutParams();
	        	params.width = (int) (xdp*0.00f);
	        	params.height = (int) (xdp*0.041f);   
	    		lifefill2.setLayoutParams(params);
	    		lifefill2.setX(0.582f*xdp);
				
			((SinglePlayer)context).cup2.setVisibility(View.VISIBLE);
			((SinglePlayer)context).cup2.postInvalidate();
	    	
	    	victories=2;
	    	life=(int)(0.4f*xdp);
	        	
	    	setInfo(2);
	    }
	    	// Every round end freezes both fighters. Most runnables stop drawing, and the AI skips
	    	// its decisions while beingHit is set.
	    	beingHit=true;
	    	pause=true;
	    	act.pause=true;
	    	act.beingHit=true;

	    } 

	}
	
	/**
	 * Fades the transition view in over 25 ticks of 10 ms (alpha 0 to 240) and out again. At the
	 * turn it resets both fighters and both bars, then shows the next round number and unpauses
	 * this fighter.
	 */
	public void blackTransition(){
		((SinglePlayer)context).transition.setVisibility(View.VISIBLE);
		
		Handler h=new Handler();
		Runnable r=
			    			 new Runnable() 
			          { int index=0;
			          		int nIndex=25;
			  				
			              public void run() {
			            if(index<25){
			            	((SinglePlayer)context).transition.getBackground().setAlpha((index)*10);
			            	index++;
			            	}else{
			            	// This reset runs on every fade-out tick, 25 times, so positions and
			            	// bars are forced back during the whole fade.
			            	player1.setX(0.2f*xdp);
			            	player1.setY(floor*ydp+ratio);
			            	player2.setX(0.6f*xdp);
			            	player2.setY(floor*ydp+ratio);
			            	
			 	        	params = lifefill2.getLayoutParams();
			 	        	params.width = (int) (xdp*0.4f);
			 	        	params.height = (int) (xdp*0.041f);   
			 	        	lifefill2.setLayoutParams(params);
			 	        	lifefill2.setX(0.582f*xdp);
			 	        	
			 	        	lifefill2.setImageResource(R.drawable.flip_lifefill);
			 	        	life=(int)(xdp*0.4f);
			 	        	
			 	        	params = lifefill.getLayoutParams();
			 	        	params.width = (int) (xdp*0.4f);
			 	        	params.height = (int) (xdp*0.041f);   
			 	        	lifefill.setLayoutParams(params);
			 	        	lifefill.setX(0.018f*xdp);
			 		
			 	        	lifefill.setImageResource(R.drawable.lifefill);
			 	        	act.life=(int)(xdp*0.4f);
 	
			 	        	((SinglePlayer)context).transition.getBackground().setAlpha((nIndex)*10);
			 	        	nIndex--;
			            	}
			 		
			 				// After nIndex reaches 0, the round counter goes up once and the
			 				// transition view is hidden.
			 				if(nIndex>0) h.postDelayed(this, 10);
			 				else{  
			            		round++;
			 	                ((SinglePlayer)context).info.setText("Round "+ round);
			 	               ((SinglePlayer)context).info. measure(0, 0);
			 	                ((SinglePlayer)context).info.setX((xdp-((SinglePlayer)context).info.getMeasuredWidth())/2);
			 	                ((SinglePlayer)context).info.setVisibility(View.VISIBLE);
			            		((SinglePlayer)context).transition.setVisibility(View.GONE);
			            		pause=false;
			          			
			            }}};
			          			
			  			 	 h.post(r);

	}
	/**
	 * End of match: stops the AI loop, fades to black after a 1 s delay, then shows the
	 * interstitial and the rematch dialog once.
	 */
	public void blackTransition2(){
		((SinglePlayer)context).transition.setVisibility(View.VISIBLE);
		// Removes the pending AI tick and any other message on that handler, so the AI stops
		// deciding until a new instance starts it.
		hAiWalk.removeCallbacksAndMessages(null);
		Handler h=new Handler();
		Runnable r=
			    			 new Runnable() 
			          { int index=0;
			          		int nIndex=25;
			          		boolean rematch=false;	
			          		boolean dialogged=false;
			  				
			              public void run() {
			            if(index<25){
			            	((SinglePlayer)context).transition.getBackground().setAlpha((index)*10);
			            	index++;
			            	h.postDelayed(this, 10);
			            	}else{ 
			            		// dialogged keeps the ad and dialog from showing more than once.
			            		// The else branch does not repost, so the runnable ends there.
			            		if(dialogged==false){	
			            			dialogged=true;
			            			interstitial.show();
			            			interstitial.loadAd(adRequest2);
			            			rematchDialog.show();
			            		}
			            		
		            }
			          			
			            }};
		h.postDelayed(r,1000);
			          			
	     }
	
	/**
	 * Builds the non-cancelable rematch dialog once. If both counts equal 2 the second title wins;
	 * if neither does, no title is set.
	 */
	public void showDialog(){
	 final AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
	 builder1.setCancelable(false);
	if(act.victories==2)
		builder1.setTitle("You've lost the match!");
	if(victories==2)
		builder1.setTitle("You've won the match!");
     builder1.setMessage("Would you like a rematch?");
     // NO stops the music and returns to the single-player menu.
     builder1.setNeutralButton("NO",
             new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int id) {
                     dialog.cancel();
                     
                     ((SinglePlayer)context).mediaPlayer.stop();
 					startSinglePlayerMenu();
                 
                 }
             });
     // YES resets positions, both bars and both life values, the victory counts and the round,
     // hides the cups and the transition, and unpauses this fighter only.
     builder1.setPositiveButton("YES",
             new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int id) {
                     dialog.cancel();
                     player1.setX(0.2f*xdp);
 	            	player1.setY(floor*ydp+ratio);
 	            	player2.setX(0.6f*xdp);
 	            	player2.setY(floor*ydp+ratio);
 	            	params = lifefill2.getLayoutParams();
  	            	params.width = (int) (xdp*0.4f);
  	            	params.height = (int) (xdp*0.041f);   
  	            	lifefill2.setLayoutParams(params);
  	            	lifefill2.setX(0.582f*xdp);
 	            	
 	            	lifefill2.setImageResource(R.drawable.flip_lifefill);
 	        		
 	            	params = lifefill.getLayoutParams();
 	            	params.width = (int) (xdp*0.4f);
  	            	params.height = (int) (xdp*0.041f);   
 	            	lifefill.setLayoutParams(params);
 	            	lifefill.setX(0.018f*xdp);
 	        		
 	            	lifefill.setImageResource(R.drawable.lifefill);
 	        		
 	        		victories=0;
 	        		act.victories=0;
 	        		round=1;
 	        		life=(int)(xdp*0.4f);
 	        		act.life=(int)(xdp*0.4f);
 	                 ((SinglePlayer)context).cup1.setVisibility(View.GONE);
 	                ((SinglePlayer)context).cup2.setVisibility(View.GONE);
 	                ((SinglePlayer)context).acup1.setVisibility(View.GONE);
 	               ((SinglePlayer)context).acup2.setVisibility(View.GONE);
 	                ((SinglePlayer)context).transition.setVisibility(View.GONE);
 	               ((SinglePlayer)context).info.setText("Round "+ round);
 	               ((SinglePlayer)context). info. measure(0, 0);
 	               ((SinglePlayer)context).info.setX((xdp-((SinglePlayer)context).info.getMeasuredWidth())/2);
 	               ((SinglePlayer)context).info.setVisibility(View.VISIBLE);
 	 		pause=false;
     
     }});
     rematchDialog = builder1.create();
	}
	
	/**
	 * Opens the menu activity, then has SinglePlayer close itself and drops its media player.
	 * System.gc() only asks the runtime to collect.
	 */
	public void startSinglePlayerMenu(){
		Intent intent = new Intent(context, SinglePlayerMenu.class);
        
        ((SinglePlayer)context).startActivity(intent);
        ((SinglePlayer)context).finishYourself();
		 ((SinglePlayer)context).mediaPlayer = null;
		 System.gc();
	}
	/**
	 * Starts the fade, then blocks the calling thread for 2 s. The fade's ticks are queued on that
	 * same thread's Looper, so they begin only after the sleep returns.
	 */
	public void setRoundInfo(){
	
   	blackTransition();
   	
        	try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		
	}
	/**
	 * Shows the match result, freezes both fighters, and after 2.2 s opens the menu and finishes
	 * the activity. The player argument is not read.
	 */
	public void setInfo(int player){
		
		Handler h=new Handler();
		Runnable r =
				new Runnable() {
		    	 boolean delayed=false;
		        
		    	 public void run() { 
		           
		           ((SinglePlayer)context).runOnUiThread(new Runnable() {

		        	   public void run() {
		    				
		        		   startSinglePlayerMenu();
		        		   ((SinglePlayer)context).finish();
		           	
		           }});}
		};h.postDelayed(r, 2200);
			
				    	((SinglePlayer)context).info.setVisibility(View.VISIBLE);
				    	// If both counts equal 2, the win text set second is the one shown.
				    	if(act.victories==2)
							((SinglePlayer)context).info.setText("You lose the match!");
						if(victories==2)
							((SinglePlayer)context).info.setText("You win the match!");
						((SinglePlayer)context).info.setShadowLayer(0.01f, 2f, 2f,context.getResources().getColor(R.color.red));
						((SinglePlayer)context).info.setTextColor(context.getResources().getColor(R.color.white));
						((SinglePlayer)context).info. measure(0, 0);
						((SinglePlayer)context).info.setX((xdp-((SinglePlayer)context).info.getMeasuredWidth())/2);
				    	
				    	pause=true;
				    	act.pause=true;
				    	
				    	beingHit=true;
				    	act.beingHit=true;
	
	}				 	 	 
	
	/**
	 * Builds every frame set from the flip_ drawables. The index arithmetic in the moves depends
	 * on these frame counts: move 9, walk 8, down 4, block 4, jump 24, punch 4, hard punch 5,
	 * speed punch 5, kick 5, down kick 5, down punch 5, hard kick 9, fireball 5, hand 4, fall 6,
	 * face hit 3, body hit 3.
	 */
	public void loadDrawables(){
		moveForward=new AnimationDrawable();
		moveForward.addFrame(context.getResources().getDrawable(R.drawable.flip_move_stickman), 70);
		moveForward.addFrame(context.getResources().getDrawable(R.drawable.flip_move_forward1), 70);
		moveForward.addFrame(context.getResources().getDrawable(R.drawable.flip_move_forward2), 70);
		moveForward.addFrame(context.getResources().getDrawable(R.drawable.flip_move_forward3), 70);
		moveForward.addFrame(context.getResources().getDrawable(R.drawable.flip_move_forward4), 70);
		moveForward.addFrame(context.getResources().getDrawable(R.drawable.flip_move_forward5), 70);
		moveForward.addFrame(context.getResources().getDrawable(R.drawable.flip_move_forward6), 70);
		moveForward.addFrame(context.getResources().getDrawable(R.drawable.flip_move_forward7), 70);
	
		 downAnim=new AnimationDrawable();
	 	  downAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_down1), 70);
	 	  downAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_down2), 70);
	 	  downAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_down3), 70);
	 	  downAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_down4), 70);  
	 	 	 	 
	 	blockAnim=new AnimationDrawable();
	 	  blockAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_block1), 70);
	 	  blockAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_block2), 70);
	 	  blockAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_block3), 70);
	 	  blockAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_block4), 70);  
	 	  
	 	 move=new AnimationDrawable();
	 	  move.addFrame(context.getResources().getDrawable(R.drawable.flip_move_stickman), 70);
	 	  move.addFrame(context.getResources().getDrawable(R.drawable.flip_move_stickman1), 70);
	 	  move.addFrame(context.getResources().getDrawable(R.drawable.flip_move_stickman2), 70);
	 	  move.addFrame(context.getResources().getDrawable(R.drawable.flip_move_stickman3), 70);
	 	  move.addFrame(context.getResources().getDrawable(R.drawable.flip_move_stickman4), 70); 
	 	  move.addFrame(context.getResources().getDrawable(R.drawable.flip_move_stickman5), 70);
	 	  move.addFrame(context.getResources().getDrawable(R.drawable.flip_move_stickman6), 70);
	 	  move.addFrame(context.getResources().getDrawable(R.drawable.flip_move_stickman7), 70); 
	 	  move.addFrame(context.getResources().getDrawable(R.drawable.flip_move_stickman8), 70); 
	 	  
	 	 // Twelve rising frames (0 to 11) followed by twelve falling frames (12 to 23); fall()
	 	 // starts at index 12.
	 	 jumpAnim=new AnimationDrawable();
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
	 	  
	 	punchAnim= new AnimationDrawable();
		 	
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
        
        fireballAnim= new AnimationDrawable();
        
        fireballAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_fireball1), 25);
        fireballAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_fireball2), 25);
        fireballAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_fireball3), 25);
        fireballAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_fireball4), 25);
        fireballAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_fireball5), 25);
          
        handAnim= new AnimationDrawable();
        
		handAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_hand1), 25);
        handAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_hand2), 25);
        handAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_hand3), 25);
        handAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_hand4), 25);
        
        fallDownAnim= new AnimationDrawable();
        
        fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_falldown1), 25);
        fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_falldown2), 25);
        fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_falldown3), 25);
        fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_falldown4), 25);
        fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_falldown5), 25);
        fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_falldown6), 25);
        
		faceHitAnim= new AnimationDrawable();
		 	
	        faceHitAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_facehit1), 25);
	        faceHitAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_facehit2), 25); 
	        faceHitAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_facehit3), 25);
	      
	        bodyHitAnim= new AnimationDrawable();
		        bodyHitAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_bodyhit1), 25);
		        bodyHitAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_bodyhit2), 25);
		        bodyHitAnim.addFrame(context.getResources().getDrawable(R.drawable.flip_bodyhit3), 25);
		        
	}
	/**
	 * Cooldown: fireStaminaLevel drops to 0 and rises by 1 every 50 ms, reaching 100 after about 5
	 * s. Each call starts another chain, and a chain stops once the level reaches 100.
	 */
	public void fireballTimer(){
		fireStaminaLevel=0;
		Handler h=new Handler();
		Runnable r =  new Runnable() {
		         public void run() {
		        	 
		        	 if(fireStaminaLevel<100){
		        	 fireStaminaLevel++;
		        	 h.postDelayed(this, 50);
		        	 }} };
		     h.post(r);
		    		 
	}
	
	/**
	 * Same 5 s refill for staminaLevel, which gates the dash punch and the dash kick.
	 */
	public void staminaTimer(){
		staminaLevel=0;
	Handler h =new Handler();
	Runnable r =  new Runnable() {
	    	 int index=0;
	         public void run() {
	        	 
	        	 if(staminaLevel<100){
	        	 staminaLevel++;
	        	 h.postDelayed(this, 50);
	        	 }} };
	     h.post(r);
	 }
	/**
	 * Shows the combo count on fightInfo2 and plays the fade-in, hold, fade-out set built in the
	 * constructor. The runnable runs once, since it never reposts.
	 */
	public void updateFightInfo(final int damage){
		fightInfo2.setText("COMBO! Damage x " + damage);
				
		Handler h=new Handler();
		Runnable r =  new Runnable() {
			int index=0;
			  public void run() {
				
				  if(index==0){
					  fightInfo2.setVisibility(View.VISIBLE);
					  fightInfo2.startAnimation(as);
					  }
				 
			};
		   
		};
		h.post(r);
		
		}
	 
}
