package com.talvarex.stickmenfighting2;

import android.content.Context;
import android.content.Intent;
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

public class Actions {

    /**
     * Scratch layout params, refetched from lifefill or blood1 before every change, so no value
     * carries over from one use to the next.
     */
    ViewGroup.LayoutParams params;

    Context context;
    /**
     * xdp bounds every horizontal move and sizes the life bar; ydp scales the vertical jump steps;
     * floor times ydp is the ground Y that fall() snaps back to; ratio is used only to place the
     * fireball in the constructor.
     */
    float xdp, ydp, ratio, floor;
    /**
     * The player views are final and shared with the ActionsP2 partner. Every loop here draws into
     * player1 and reads player2 only for position and size.
     */
    final ImageButton player1, player2, fireball, fireball2, lifefill, lifefill2, blood1, blood2;
    final ProgressBar stamina, fireStamina;

    /**
     * Partner object. Its frame sets are drawn whenever orientation is true, its collision() and
     * futureCollision() gate hits and dashes, and its blocked, beingHit and pause flags are read
     * or set from here.
     */
    ActionsP2 act2;
    Sound sound;

    Random randWalkFight;

    /**
     * One Handler field per action. Each call to an action method replaces the field with a new
     * Handler. The Runnables read the field on every tick, so they post and cancel through
     * whichever Handler was stored last.
     */
    Handler hBlock, hUnblock, hJump, hJump2, hPunch, hSpeedKick, hSpeedPunch, hHardPunch, hHardKick, hKick, hDownKick,
            hDownPunch, hMove, hMoveDown, hMoveForward, hFireball, hFall, hStandUp;

    Runnable rBlock, rUnBlock, rJump, rJump2, rPunch, rSpeedPunch, rHardKick, rKick, rHardPunch, rDownKick,
            rDownPunch, rFireball, rMove, rMoveDown, rMoveForward, rSpeedKick, rStandUp;

    /**
     * Standing frame sets filled by loadDrawables. act2 holds same-named sets that the loops draw
     * instead when orientation is true.
     */
    AnimationDrawable moveForward, downAnim, blockAnim, move, jumpAnim, punchAnim, kickAnim, speedPunchAnim, hardPunchAnim, downKickAnim, downPunchAnim, hardKickAnim, fireballAnim, handAnim, fallDownAnim, faceHitAnim, bodyHitAnim, speedKickAnim;

    boolean animated = false;
    /**
     * Time in milliseconds of the last hit taken. A new hit that lands less than 1000 ms later
     * counts as part of a combo.
     */
    long comboTime = 0;
    /**
     * Combo step, cycling 1, 2, 3, then back to 1. A hit applies its damage this many times, so
     * the third quick hit costs three times the base amount.
     */
    int comboNumber = 1;
    /**
     * State flags shared by every loop and by act2. moveAnim or falling stops idle frames,
     * noWalkAnim stops walking frames, and noWalk stops walking moves. hitting marks an attack or
     * reaction in progress, and beingHit marks a hit reaction; new attacks refuse to start while
     * either is set. fellDown aborts running attacks. orientation is true while player1 stands to
     * the right of player2.
     */
    boolean walk = false, moveAnim = false, backward = false, falling = false,
            noWalkAnim = false, hitting = false, hitJump = false, fireballExists = false,
            sittingDown = false, noWalk = false, blocked = false, loaded = false, jumping = false, orientation = false,
            beingHit = false, started = false, fellDown = false;
    /**
     * When true, most loops return on their next tick without reposting, so their animation ends
     * where it stands rather than resuming later.
     */
    boolean pause = false;
    /**
     * jumpDrawable indexes jumpAnim: 0 to 11 while rising, from 12 while falling. direction,
     * fDirection and fallDirection are +1 or -1 signs for dash and push-back, fireball travel, and
     * knockdown slide.
     */
    int jumpDrawable = 0, direction = 1, fDirection = 1, fallDirection = 1, victories = 0, victories2 = 0;
    int player1color = 0, player2color = 0;
    /**
     * Horizontal step as a fraction of xdp. moveForward sets it to +0.015 or -0.015 on each
     * walking tick, and the dash and push-back code reuse whatever value it last had, including
     * its sign.
     */
    float speed = 0.022f;

    int walkFight;

    /**
     * Combo banner view, taken from the SinglePlayer activity in the constructor.
     */
    TextView fightInfo1;

    /**
     * Fade in over 400 ms, then fade out from 620 ms to 1020 ms. fillAfter keeps the text at alpha
     * 0 afterwards until the set is started again.
     */
    AnimationSet as;

    /**
     * Life as a pixel width of the lifefill bar. It is full at 0.4 * xdp, for example 400 when xdp
     * is 1000, and 0 means empty.
     */
    int life;

    /**
     * The context must be a SinglePlayer activity, since it is cast to that class here and in
     * several methods; any other Context fails with a ClassCastException.
     */
    public Actions(Context context, ImageButton player1, ImageButton player2, int player1color, int player2color, ImageButton fireball, ImageButton fireball2, ImageButton blood1, ImageButton blood2, float floor, float ratio, float xdp, float ydp, ImageButton lifefill, ImageButton lifefill2, ProgressBar stamina, ProgressBar fireStamina, int victories, int victories2) {
        this.victories = victories;
        this.victories2 = victories2;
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
        // A fresh Actions starts with full life whatever the bar currently shows. Each round
        // builds a new activity and so a new Actions.
        life = (int) (xdp * 0.4f);
        this.ratio = ratio;
        this.floor = floor;
        this.player1color = player1color;
        this.player2color = player2color;

        // Cached once, so updateFightInfo never looks the view up again.
        fightInfo1 = ((SinglePlayer) context).fightInfo1;

        sound = new Sound(context);

        // These Runnable fields are null until the matching action first runs.
        rHardKick = null;
        rKick = null;
        rHardPunch = null;
        rPunch = null;
        rJump2 = null;
        rJump = null;

        //Initialize others
        act2 = new ActionsP2(context, this, player1, player2, player1color, player2color, fireball, fireball2, blood1, blood2,
                floor, ratio, xdp, ydp, orientation, speed, lifefill, lifefill2, victories, victories2);

        //Move
        act2.doMove();
        // orientation and speed were handed to ActionsP2 as primitive values when it was built, so
        // later changes to them here do not reach it through those arguments.
        act2.moveForward();

        //MAIN LOAD DRAWABLES
        if (!loaded) {
            // loaded is always false at this point in a new object, so the frames load exactly
            // once per instance. The flag is set afterwards to record that.
            loadDrawables();
        }
        loaded = true;
        //END LOAD DRAWABLES

        AlphaAnimation a2 = new AlphaAnimation(0.0f, 1.0f),
                a3 = new AlphaAnimation(1.0f, 0.0f);
        // Both fades last 400 ms, and fillAfter holds each end alpha instead of snapping back to
        // the view's normal opacity.
        a2.setDuration(400);
        a3.setDuration(400);
        a2.setFillAfter(true);
        a3.setFillAfter(true);
        as = new AnimationSet(true);
        as.addAnimation(a2);

        // The 620 ms offset leaves the banner fully visible for 220 ms between the end of the
        // fade-in and the start of the fade-out.
        a3.setStartOffset(620);
        as.addAnimation(a3);
        as.setFillAfter(true);

        // Parks the fireball view at a fixed start spot. doFireball moves it to the player before
        // showing it.
        fireball.setX(ydp * 0.6f);
        fireball.setY(floor * ydp + ratio);
    }

    //MAIN CONTROLS
    public void doMove() {
        // Idle loop. Every 70 ms it refreshes orientation and shows the next of the 9 standing
        // frames, unless moveAnim or falling says another loop owns the sprite.
        hMove = new Handler();
        rMove = new Runnable() {
            int index = 0;

            public void run() {
                checkOrientation();

                // Wraps after frame 8. When index reaches 9 after showing frame 8, it restarts at
                // 0, matching the 9 frames in move.
                index = index > 8 ? 0 : index;

                // The frame index advances only when a frame is drawn, so the idle cycle resumes
                // from where it paused once an action clears moveAnim.
                if (moveAnim == false && falling == false) {

                    //Normal orientation
                    if (orientation == false)
                        player1.setImageDrawable(move.getFrame(index++));
                    //END Normal orientation

                    //Inverted Orientation
                    if (orientation == true)
                        player1.setImageDrawable(act2.move.getFrame(index++));
                    //END Inverted Orientation

                }

                // The loop keeps rescheduling itself until the activity is finishing. Nothing else
                // cancels it.
                if (!((SinglePlayer) context).isFinishing())
                    hMove.postDelayed(this, 70);
            }
        };
        hMove.post(rMove);
    }

    public void checkOrientation() {
        // A tie in X counts as normal orientation. The value changes only when this method runs,
        // which the idle loop does each tick, so other loops read the last value it set.
        if (player1.getX() > player2.getX()) {
            orientation = true;
        } else {
            orientation = false;
        }
    }

    public void moveForward() {
        // Walk loop. Every 20 ms, while walk is set, it shows a walking frame and moves player1 by
        // xdp * speed. For example, with xdp 1000 that is 15 px per tick, or 750 px per second.
        hMoveForward = new Handler();
        rMoveForward = new Runnable() {
            int index = 0;

            public void run() {

                // During a hit reaction the whole tick is skipped, frames and movement alike, but
                // the loop still reposts below.
                if (beingHit == false) {

                    // Wraps after frame 7, matching the 8 frames in moveForward.
                    index = index > 7 ? 0 : index;

                    if (walk == true) {

                        // speed is rewritten on every walking tick, so the dash attacks reuse the
                        // sign and size of the last walk.
                        if (backward == false)
                            speed = 0.015f;

                        if (backward == true)
                            speed = -0.015f;

                        // Frames are suppressed during attacks, blocks and crouches, while the
                        // position code below still runs unless noWalk is also set.
                        if (noWalkAnim == false) {

                            //Draw first frame

                            //Normal orientation
                            if (orientation == false)
                                player1.setImageDrawable(moveForward.getFrame(index++));
                            //END Normal orientation

                            //Inverted Orientation
                            if (orientation == true)
                                player1.setImageDrawable(act2.moveForward.getFrame(index++));
                        }

                        //Step away while colliding
                        if (act2.collision() && backward == true && orientation == false && noWalk == false) {
                            // While touching the opponent, only a step away from them is allowed.
                            // Facing right with backward set, speed is negative, so player1 moves
                            // left, away from a player2 on its right.
                            player1.setX(player1.getX() + xdp * speed);
                        }
                        if (act2.collision() && backward == false && orientation == true && noWalk == false) {
                            // The mirrored case: player2 is to the left, and a forward walk with
                            // positive speed moves player1 right, away from it.
                            player1.setX(player1.getX() + xdp * speed);
                        }

                        //move
                        if (!act2.collision() && player1.getX() + 0.25f * player1.getWidth() + xdp * speed >= 0 && player1.getX() + xdp * speed <= (xdp - player1.getWidth()) + 0.3f * player1.getWidth() && noWalk == false) {
                            // Free movement needs no contact, and the new X must stay inside the
                            // screen with part of the sprite allowed past the edge. For example,
                            // with width 200 and xdp 1000, X may range from -50 up to 860.
                            player1.setX(player1.getX() + xdp * speed);
                        }

                        //Jump kick
                        if (act2.collision() && jumping == true && noWalk == false) {
                            // While jumping, contact does not stop the step, so a jump can carry
                            // player1 past the opponent. In one tick this step can add to a
                            // step-away above, moving player1 twice.
                            player1.setX(player1.getX() + xdp * speed);
                        }
                    }

                }
//end else
                if (!((SinglePlayer) context).isFinishing())
                    hMoveForward.postDelayed(this, 20);
            }
        };
        hMoveForward.post(rMoveForward);
    }

    public void moveDown() {
        // The crouch flags are set even when an attack is running. In that case no crouch frames
        // play, but walking stays blocked until standUp clears the flags.
        noWalkAnim = true;
        moveAnim = true;
        sittingDown = true;
        noWalk = true;

        hMoveDown = new Handler();
        if (hitting == false) {

            // Shows down frames 0, 1 and 2 at 35 ms each and then holds frame 3 as the crouch
            // pose. A paused tick returns without reposting, so the animation stops partway.
            Runnable r = new Runnable() {

                int index = 0;

                public void run() {
                    if (pause == false) {
                        //Draw last frame
                        if (index == 3) {
                            //Inverted Orientation
                            if (orientation == true)
                                player1.setImageDrawable(act2.downAnim.getFrame(index));
                            //END Inverted Orientation

                            //Normal orientation
                            if (orientation == false)
                                player1.setImageDrawable(downAnim.getFrame(index));


                            // Frame 3 is the last one, and with no repost the loop ends here;
                            // removeCallbacks only drops a pending copy.
                            hMoveDown.removeCallbacks(this);
                        } else {
                            //Inverted Orientation
                            if (orientation == true)
                                player1.setImageDrawable(act2.downAnim.getFrame(index++));
                            //END Inverted Orientation

                            //Normal orientation
                            if (orientation == false)
                                player1.setImageDrawable(downAnim.getFrame(index++));


                            hMoveDown.postDelayed(this, 35);
                        }
                    }
                }
            };
            hMoveDown.post(r);
        }
    }

    /**
     * Plays the crouch backwards from frame 2 to frame 0. The flags are released only on the final
     * frame, so walking resumes only after the whole stand-up has shown.
     */
    public void standUp() {

        hStandUp = new Handler();
        // Without an active crouch there is nothing to reverse, and the call does nothing.
        if (sittingDown == true) {
            rStandUp = new Runnable() {

                int index = 2;

                public void run() {
                    if (pause == false) {
                        //Draw first frame
                        if (index == 0) {
                            //Inverted Orientation
                            if (orientation == true)
                                player1.setImageDrawable(act2.downAnim.getFrame(index));
                            //END Inverted Orientation

                            //Normal orientation
                            if (orientation == false)
                                player1.setImageDrawable(downAnim.getFrame(index));

                            // These four flags are the ones moveDown set. Clearing them hands the
                            // sprite back to the idle and walk loops.
                            noWalkAnim = false;
                            moveAnim = false;
                            sittingDown = false;
                            noWalk = false;

                            // Frame 0 is the last one, so the loop ends here without reposting.
                            hStandUp.removeCallbacks(this);
                        } else {
                            //Inverted Orientation
                            if (orientation == true)
                                player1.setImageDrawable(act2.downAnim.getFrame(index--));
                            //END Inverted Orientation

                            //Normal orientation
                            if (orientation == false)
                                player1.setImageDrawable(downAnim.getFrame(index--));


                            hStandUp.postDelayed(this, 35);
                        }
                    }
                }
            };
            hStandUp.post(rStandUp);
        }
    }

    /**
     * Raises the guard over 4 frames at 35 ms each and holds frame 3. It is refused while
     * attacking or reacting to a hit.
     */
    public void block() {
        hBlock = new Handler();

        if (hitting == false && beingHit == false) {
            // blocked stays set until unBlock or fallDown clears it. While set, noWalk and
            // noWalkAnim keep player1 in place.
            noWalkAnim = true;
            moveAnim = true;
            noWalk = true;
            blocked = true;

            rBlock = new Runnable() {

                int index = 0;

                public void run() {
                    if (pause == false) {
                        //Draw last frame
                        if (index == 3) {
                            //Inverted Orientation
                            if (orientation == true)
                                player1.setImageDrawable(act2.blockAnim.getFrame(index));
                            //END Inverted Orientation

                            //Normal orientation
                            if (orientation == false)
                                player1.setImageDrawable(blockAnim.getFrame(index));


                            // Frame 3 is held and the loop ends here.
                            hBlock.removeCallbacks(this);
                        } else {
                            //Normal orientation
                            if (orientation == false)
                                player1.setImageDrawable(blockAnim.getFrame(index++));
                            if (orientation == true)
                                player1.setImageDrawable(act2.blockAnim.getFrame(index++));
                            hBlock.postDelayed(this, 35);
                        }
                    }
                }
            };
            hBlock.post(rBlock);
        }
    }

    /**
     * Lowers the guard with frames 2, 1 and 0 at 35 ms each. It needs both blocked and moveAnim
     * set, so it does nothing if another action has already cleared moveAnim.
     */
    public void unBlock() {

        hUnblock = new Handler();
        if (blocked == true && moveAnim == true) {
            rUnBlock = new Runnable() {

                int index = 2;

                public void run() {
                    if (pause == false) {
                        //Draw first frame
                        if (index == 0) {
                            //Inverted Orientation
                            if (orientation == true)
                                player1.setImageDrawable(act2.blockAnim.getFrame(index));
                            //END Inverted Orientation

                            //Normal orientation
                            if (orientation == false)
                                player1.setImageDrawable(blockAnim.getFrame(index));

                            // Releasing the flags only after frame 0 keeps the idle loop from
                            // drawing over the lowering guard.
                            noWalkAnim = false;
                            moveAnim = false;
                            blocked = false;
                            noWalk = false;


                            hUnblock.removeCallbacks(this);
                        } else {
                            //Normal orientation
                            if (orientation == false)
                                player1.setImageDrawable(blockAnim.getFrame(index--));
                            if (orientation == true)
                                player1.setImageDrawable(act2.blockAnim.getFrame(index--));
                            hUnblock.postDelayed(this, 35);
                        }
                    }
                }
            };
            hUnblock.post(rUnBlock);
        }
    }

    /**
     * Rise phase of a jump. Every 30 ms it lifts player1 by 3.6% of ydp until the top of the view
     * reaches -0.12 * ydp, then hands over to fall(). For example, with ydp 1000 each tick lifts
     * 36 px, and rising stops once Y is at or above -120.
     */
    public void jumpNormal() {
        // falling is true while rising, which keeps the idle loop from drawing. jumping lets the
        // walk loop keep moving through contact.
        falling = true;
        noWalkAnim = true;
        moveAnim = true;
        jumping = true;

        // The rise starts from frame 0 of jumpAnim and advances one frame per tick.
        jumpDrawable = 0;

        hJump = new Handler();
        rJump = new Runnable() {
            public void run() {
                if (pause == false) {

                    // Checked before moving, so the last tick can leave player1 up to one step
                    // above the threshold.
                    if (player1.getY() > ydp * -0.12f) {
                        player1.setY(player1.getY() + (ydp * -0.036f));

                        // Once an attack or hit starts mid-air, hitJump stops the jump frames so
                        // that the attack or reaction frames stay visible, while the height keeps
                        // changing.
                        if (hitting == true || beingHit == true)
                            hitJump = true;

                        if (hitJump == false) {
                            if (orientation == false)
                                player1.setImageDrawable(jumpAnim.getFrame(jumpDrawable++));
                            if (orientation == true)
                                player1.setImageDrawable(act2.jumpAnim.getFrame(jumpDrawable++));
                        }

                        hJump.postDelayed(this, 30);
                    } else {
                        // Starts the descent, and removeCallbacks drops any pending rise tick so
                        // only one vertical loop runs.
                        fall();
                        hJump.removeCallbacks(rJump);
                    }
                }
            }
        };
        hJump.post(rJump);
    }

    /**
     * Descent phase. Every 30 ms it lowers player1 by 3.6% of ydp until it reaches floor * ydp,
     * then snaps to the ground and clears the jump state.
     */
    public void fall() {
        // Clearing falling here does not let the idle loop draw yet, because moveAnim stays set
        // until landing.
        falling = false;

        // Frame 12 is the first descent frame in jumpAnim, after the 12 rising ones.
        jumpDrawable = 12;

        hJump2 = new Handler();
        rJump2 = new Runnable() {
            public void run() {
                // The height test comes before the pause test. A paused tick in mid-air returns
                // without reposting, which stops the descent where it is.
                if (player1.getY() < floor * ydp) {
                    if (pause == false) {
                        player1.setY(player1.getY() + (ydp * 0.036f));

                        // Only an attack stops the descent frames here; being hit does not, unlike
                        // during the rise.
                        if (hitting == true)
                            hitJump = true;

                        if (hitJump == false) {
                            if (orientation == false)
                                player1.setImageDrawable(jumpAnim.getFrame(jumpDrawable++));
                            if (orientation == true)
                                player1.setImageDrawable(act2.jumpAnim.getFrame(jumpDrawable++));
                        }

                        hJump2.postDelayed(this, 30);
                    }
                } else {
                    jumping = false;

                    // Snapping to the exact floor Y removes any overshoot from the last step.
                    // Crouched hits compare Y values for exact equality.
                    player1.setY(floor * ydp);

                    // If an attack is still playing on landing, its own loop clears these flags
                    // when it ends.
                    if (hitting == false) {
                        noWalkAnim = false;
                        moveAnim = false;
                    }
                    hitJump = false;

                    hJump2.removeCallbacks(rJump2);
                }
            }
        };
        hJump2.post(rJump2);
    }

    /**
     * Light punch, or a fireball when pressed while walking away from the opponent. It is refused
     * while an attack or hit reaction is in progress.
     */
    public void doPunch() {

        hPunch = new Handler();

        if (hitting == false && beingHit == false) {
            // Facing right (orientation false) with backward set means walking left, away from the
            // opponent, and that input throws a fireball instead.
            if (walk == true && backward == true && orientation == false)
                doFireball();
            else if (walk == true && backward == false && orientation == true)
                doFireball();
            else {
                // The punch runs four frames out and three back at 25 ms a tick. Standing, it
                // shows frames 0 to 3, then 3, 2 and 1, then rests on 0, for 7 ticks or 175 ms.
                // The contact check runs on the first tick of the return.
                rPunch = new Runnable() {

                    int index = 0, nIndex = 3;
                    boolean middle = true;

                    public void run() {
                        // A paused tick, or a knockdown in progress, returns without reposting, so
                        // the punch stops. fallDown's own loop later clears hitting.
                        if (pause == false && fellDown == false) {

                            if (index == 4) {
                                if (nIndex > 0) {
                                    if (sittingDown == false) {
                                        //Normal orientation
                                        if (orientation == false)
                                            player1.setImageDrawable(punchAnim.getFrame(nIndex--));

                                        //Inverted Orientation
                                        if (orientation == true)
                                            player1.setImageDrawable(act2.punchAnim.getFrame(nIndex--));

                                        // middle makes the punch test for contact once; after a
                                        // hit or a block, later return ticks skip the check.
                                        if (middle) {

                                            //Hit detection
                                            if (act2.collision() && act2.blocked == false) {

                                                // Height windows use player1's width as the unit.
                                                // With width 200 and player1 Y 500, player2 Y from
                                                // 340 to 486 counts as a body hit, and 484 to 516 as
                                                // a face hit. The body test runs first, so 484 to
                                                // 486 lands on the body, and two fighters at the
                                                // same height trade face hits.
                                                if (player2.getY() >= player1.getY() - player1.getWidth() * 0.8f && player2.getY() <= player1.getY() - player1.getWidth() * 0.07f)
                                                    act2.getHitBody(0);
                                                else if (player2.getY() >= player1.getY() - player1.getWidth() * 0.08f && player2.getY() <= player1.getY() + player1.getWidth() * 0.08f)
                                                    act2.getHitFace(0);

                                                middle = false;

                                                sound.playPunch();
                                            } else if (act2.collision() && act2.blocked == true) {
                                                middle = false;

                                                sound.playBlock();
                                            }
                                        }

                                    }

                                    if (sittingDown == true) {
                                        //Normal orientation
                                        if (orientation == false)
                                            player1.setImageDrawable(downPunchAnim.getFrame(nIndex--));

                                        //Inverted Orientation
                                        if (orientation == true)
                                            player1.setImageDrawable(act2.downPunchAnim.getFrame(nIndex--));

                                        // A crouched punch damages only when both views have
                                        // exactly the same Y, as when both stand on the floor, and
                                        // it never checks act2.blocked.
                                        if (middle && act2.collision()) {

                                            if (player2.getY() == player1.getY())
                                                act2.getHitBody(0);

                                            middle = false;
                                            sound.playPunch();
                                        }
                                    }


                                    // This repost happens before the nIndex == 0 test below, which
                                    // cancels it with removeCallbacks on the final tick.
                                    hPunch.postDelayed(this, 25);
                                }
                            } else {
                                if (sittingDown == false) {
                                    //Normal orientation
                                    if (orientation == false)
                                        player1.setImageDrawable(punchAnim.getFrame(index++));

                                    //Inverted Orientation
                                    if (orientation == true)
                                        player1.setImageDrawable(act2.punchAnim.getFrame(index++));
                                }

                                if (sittingDown == true) {
                                    //Normal orientation
                                    if (orientation == false)
                                        player1.setImageDrawable(downPunchAnim.getFrame(index++));

                                    //Inverted Orientation
                                    if (orientation == true)
                                        player1.setImageDrawable(act2.downPunchAnim.getFrame(index++));
                                }

                                hPunch.postDelayed(this, 25);

                                // The locks are taken on every wind-up tick, after the first frame
                                // is drawn.
                                noWalkAnim = true;
                                hitting = true;
                                moveAnim = true;
                            }
//end else

                            if (nIndex == 0) {
                                // A crouched punch ends on the held crouch frame and keeps
                                // noWalkAnim and moveAnim set, so player1 stays down until
                                // standUp.
                                if (sittingDown == true) {
                                    //Normal orientation
                                    if (orientation == false)
                                        player1.setImageDrawable(downAnim.getFrame(3));

                                    //Inverted Orientation
                                    if (orientation == true)
                                        player1.setImageDrawable(act2.downAnim.getFrame(3));
                                }
                                // A standing punch restores frame 0 and then releases the sprite
                                // to the idle and walk loops.
                                if (sittingDown == false) {
                                    //Normal orientation
                                    if (orientation == false)
                                        player1.setImageDrawable(punchAnim.getFrame(nIndex));

                                    //Inverted Orientation
                                    if (orientation == true)
                                        player1.setImageDrawable(act2.punchAnim.getFrame(nIndex));

                                    noWalkAnim = false;
                                    moveAnim = false;
                                }

                                // hitting is cleared in both postures, so the next attack may
                                // start.
                                hitting = false;
                                hPunch.removeCallbacks(rPunch);

                            }
                        }//end pause
                    }
                };
                hPunch.post(rPunch);
            }
        }
    }

    public void doSpeedPunch() {

        // The dash heads toward the opponent: right (+1) in normal orientation, left (-1) when
        // inverted.
        direction = 1;

        if (orientation == true)
            direction = -1;

        hSpeedPunch = new Handler();

        if (hitting == false && beingHit == false) {
            // Speed punch: a dash with four hard-punch wind-up frames, or light-punch frames if
            // crouched, then speed-punch frames 4 down to 1, ending on frame 0, at 25 ms a tick. A
            // clean hit knocks the opponent down through act2.fallDown, and any contact restarts
            // the stamina bar.
            rSpeedPunch = new Runnable() {

                int index = 0, nIndex = 4;
                boolean middle = true;

                public void run() {
                    // This loop stops on beingHit rather than on pause, so being hit mid-dash ends
                    // it without reposting.
                    if (beingHit == false && fellDown == false) {

                        // index reaches 3 after the third wind-up tick, so contact is first tested
                        // at the start of the fourth tick and then on each tick until a hit or
                        // block uses up middle.
                        if ((index) >= 3 && middle == true) {

                            //Hit detection
                            if (act2.collision() && act2.blocked == false) {

                                // Knockdown needs player2's Y within 0.8 widths above to 0.08
                                // widths below player1. For example, with width 200 and Y 500,
                                // that is 340 to 516.
                                if (player2.getY() >= player1.getY() - player1.getWidth() * 0.8f && player2.getY() <= player1.getY() + player1.getWidth() * 0.08f)
                                    act2.fallDown();

                                middle = false;
                                sound.playHardPunch();
                                // Restarts the stamina bar from 0. staminaTimer refills it at one
                                // point per 50 ms, so it is full again after 5 s.
                                staminaTimer();

                            } else if (act2.collision() && act2.blocked == true) {
                                sound.playBlock();
                                middle = false;
                                staminaTimer();
                            }

                        }

                        if (index >= 4) {
                            noWalkAnim = true;
                            hitting = true;
                            moveAnim = true;


                            // Recovery frames run 4, 3, 2, 1, with index still counting up so the
                            // dash condition below stops moving after the first recovery tick.
                            if (nIndex > 0) {

                                //Normal orientation
                                if (orientation == false)
                                    player1.setImageDrawable(speedPunchAnim.getFrame(nIndex--));

                                //Inverted Orientation
                                if (orientation == true)
                                    player1.setImageDrawable(act2.speedPunchAnim.getFrame(nIndex--));

                                hSpeedPunch.postDelayed(this, 25);
                                index++;
                            }
                        } else {
                            //Normal orientation
                            if (sittingDown == false) {
                                if (orientation == false)
                                    player1.setImageDrawable(hardPunchAnim.getFrame(index++));

                                //Inverted Orientation
                                if (orientation == true)
                                    player1.setImageDrawable(act2.hardPunchAnim.getFrame(index++));
                            }

                            if (sittingDown == true) {
                                //Normal orientation
                                if (orientation == false)
                                    player1.setImageDrawable(punchAnim.getFrame(index++));

                                //Inverted Orientation
                                if (orientation == true)
                                    player1.setImageDrawable(act2.punchAnim.getFrame(index++));
                            }


                            noWalkAnim = true;
                            hitting = true;
                            moveAnim = true;

                            hSpeedPunch.postDelayed(this, 25);
                        }
//end else

                        if (nIndex == 0) {

                            //Normal orientation
                            if (orientation == false)
                                player1.setImageDrawable(speedPunchAnim.getFrame(nIndex));

                            //Inverted Orientation
                            if (orientation == true)
                                player1.setImageDrawable(act2.speedPunchAnim.getFrame(nIndex));

                            // Reached right after frame 1 is drawn and nIndex drops to 0. Frame 0
                            // replaces it, and the pending repost is cancelled.
                            noWalkAnim = false;
                            moveAnim = false;
                            hitting = false;
                            hSpeedPunch.removeCallbacks(rSpeedPunch);

                        }

                        // The dash moves on ticks that end with index below 6, which is five
                        // ticks, as long as act2.futureCollision() is false and the screen-bound
                        // test passes. With xdp 1000 and speed 0.015, each tick moves 105 px, up
                        // to 525 px in total.
                        if (index < 6 && act2.futureCollision() == false && player1.getX() + 0.25f * player1.getWidth() + xdp * speed >= 0 && player1.getX() + xdp * speed <= (xdp - player1.getWidth()) + 0.3f * player1.getWidth() && noWalk == false) {
                            player1.setX(player1.getX() + xdp * (speed + 0.09f) * direction);
                        }
                    }
                }
            };
            hSpeedPunch.post(rSpeedPunch);
        }
    }

    /**
     * Hard punch: four wind-up frames, then frames 4 down to 1 and a rest on 0, at 22 ms a tick.
     * Frame 4 shows only on the way back. Standing contact passes hitKind 1, which doubles damage
     * and pushes the opponent back.
     */
    public void doHardPunch() {
        hHardPunch = new Handler();

        if (hitting == false && beingHit == false) {
            rHardPunch = new Runnable() {
                int index = 0, nIndex = 4;
                boolean middle = true;

                public void run() {
                    // As with the light punch, pause or a knockdown ends the loop by not
                    // reposting, and fallDown later clears hitting.
                    if (pause == false && fellDown == false) {

                        if (index == 4) {
                            if (nIndex > 0) {
                                if (sittingDown == false) {
                                    //Normal orientation
                                    if (orientation == false)
                                        player1.setImageDrawable(hardPunchAnim.getFrame(nIndex--));

                                    //Inverted Orientation
                                    if (orientation == true)
                                        player1.setImageDrawable(act2.hardPunchAnim.getFrame(nIndex--));

                                    if (middle) {

                                        //Hit detection
                                        if (act2.collision() && act2.blocked == false) {

                                            // Same height windows as the light punch. With width
                                            // 200 and Y 500, 340 to 486 is a body hit and 484 to
                                            // 516 a face hit.
                                            if (player2.getY() >= player1.getY() - player1.getWidth() * 0.8f && player2.getY() <= player1.getY() - player1.getWidth() * 0.07f)
                                                act2.getHitBody(1);
                                            else if (player2.getY() >= player1.getY() - player1.getWidth() * 0.08f && player2.getY() <= player1.getY() + player1.getWidth() * 0.08f)
                                                act2.getHitFace(1);

                                            middle = false;
                                            sound.playHardPunch();
                                        } else if (act2.collision() && act2.blocked == true) {
                                            sound.playBlock();
                                            middle = false;
                                        }

                                    }
                                }

                                // A crouched hard punch shows downPunch frames, including frame 4,
                                // which the light punch never reaches. It deals only light body
                                // damage, and only at exactly equal Y.
                                if (sittingDown == true) {
                                    //Normal orientation
                                    if (orientation == false)
                                        player1.setImageDrawable(downPunchAnim.getFrame(nIndex--));

                                    //Inverted Orientation
                                    if (orientation == true)
                                        player1.setImageDrawable(act2.downPunchAnim.getFrame(nIndex--));

                                    if (middle && act2.collision()) {

                                        if (player2.getY() == player1.getY())
                                            act2.getHitBody(0);

                                        middle = false;
                                        sound.playPunch();
                                    }
                                }

                                // Reposted before the end check, which cancels this repost on the
                                // final tick.
                                hHardPunch.postDelayed(this, 22);
                            }
                        } else {
                            //Normal orientation
                            if (sittingDown == false) {
                                if (orientation == false)
                                    player1.setImageDrawable(hardPunchAnim.getFrame(index++));

                                //Inverted Orientation
                                if (orientation == true)
                                    player1.setImageDrawable(act2.hardPunchAnim.getFrame(index++));
                            }

                            if (sittingDown == true) {
                                //Normal orientation
                                if (orientation == false)
                                    player1.setImageDrawable(downPunchAnim.getFrame(index++));

                                //Inverted Orientation
                                if (orientation == true)
                                    player1.setImageDrawable(act2.downPunchAnim.getFrame(index++));
                            }

                            // The locks are set each wind-up tick after the frame is drawn.
                            noWalkAnim = true;

                            hHardPunch.postDelayed(this, 22);
                            hitting = true;
                            moveAnim = true;
                        }
//end else
                        if (nIndex == 0) {

                            // A crouched finish holds crouch frame 3 and leaves the crouch flags
                            // set.
                            if (sittingDown == true) {
                                //Normal orientation
                                if (orientation == false)
                                    player1.setImageDrawable(downAnim.getFrame(3));

                                //Inverted Orientation
                                if (orientation == true)
                                    player1.setImageDrawable(act2.downAnim.getFrame(3));
                            }
                            if (sittingDown == false) {
                                //Normal orientation
                                if (orientation == false)
                                    player1.setImageDrawable(hardPunchAnim.getFrame(nIndex));

                                //Inverted Orientation
                                if (orientation == true)
                                    player1.setImageDrawable(act2.hardPunchAnim.getFrame(nIndex));

                                noWalkAnim = false;
                                moveAnim = false;
                            }

                            // Cleared for both postures, so a new attack may start.
                            hitting = false;
                            hHardPunch.removeCallbacks(rHardPunch);

                        }
                    }//end pause
                }
            };
            hHardPunch.post(rHardPunch);
        }
    }

    /**
     * Kick: four wind-up frames, then frames 4 down to 1 and a rest on 0, at 24 ms a tick, with
     * one contact check on the first return tick. Crouched, it uses the low-kick frames instead.
     */
    public void doKick() {

        hKick = new Handler();

        if (hitting == false && beingHit == false) {
            rKick = new Runnable() {
                int index = 0, nIndex = 4;
                boolean middle = true;

                public void run() {
                    // pause or a knockdown ends the loop by not reposting.
                    if (pause == false && fellDown == false) {

                        if (index == 4) {
                            if (nIndex > 0) {
                                if (sittingDown == false) {
                                    //Normal orientation
                                    if (orientation == false)
                                        player1.setImageDrawable(kickAnim.getFrame(nIndex--));

                                    //Inverted Orientation
                                    if (orientation == true)
                                        player1.setImageDrawable(act2.kickAnim.getFrame(nIndex--));

                                    if (middle) {

                                        //Hit detection
                                        if (act2.collision() && act2.blocked == false) {

                                            // Kick windows sit lower than punch windows. With
                                            // width 200 and Y 500, player2 Y from 420 to 602 is a
                                            // body hit and 604 to 650 a face hit, so two fighters
                                            // at the same height trade body hits.
                                            if (player2.getY() >= player1.getY() - player1.getWidth() * 0.4f && player2.getY() <= player1.getY() + player1.getWidth() * 0.51f)
                                                act2.getHitBody(0);
                                            else if (player2.getY() >= player1.getY() + player1.getWidth() * 0.52f && player2.getY() <= player1.getY() + player1.getWidth() * 0.75f)
                                                act2.getHitFace(0);

                                            middle = false;
                                            sound.playKick();
                                        } else if (act2.collision() && act2.blocked == true) {
                                            middle = false;
                                            sound.playBlock();
                                        }
                                    }
                                }

                                if (sittingDown == true) {
                                    //Normal orientation
                                    if (orientation == false)
                                        player1.setImageDrawable(downKickAnim.getFrame(nIndex--));

                                    //Inverted Orientation
                                    if (orientation == true)
                                        player1.setImageDrawable(act2.downKickAnim.getFrame(nIndex--));

                                    // The crouched kick hits only at exactly equal Y, deals light
                                    // body damage and ignores blocking.
                                    if (middle && act2.collision()) {

                                        if (player2.getY() == player1.getY())
                                            act2.getHitBody(0);

                                        middle = false;
                                        sound.playKick();
                                    }

                                }

                                // Reposted before the end check, which cancels it on the last
                                // tick.
                                hKick.postDelayed(this, 24);
                            }
                        } else {
                            //Normal orientation
                            if (sittingDown == false) {
                                if (orientation == false)
                                    player1.setImageDrawable(kickAnim.getFrame(index++));

                                //Inverted Orientation
                                if (orientation == true)
                                    player1.setImageDrawable(act2.kickAnim.getFrame(index++));
                            }

                            if (sittingDown == true) {
                                //Normal orientation
                                if (orientation == false)
                                    player1.setImageDrawable(downKickAnim.getFrame(index++));

                                //Inverted Orientation
                                if (orientation == true)
                                    player1.setImageDrawable(act2.downKickAnim.getFrame(index++));
                            }

                            noWalkAnim = true;

                            hitting = true;
                            moveAnim = true;

                            hKick.postDelayed(this, 24);
                        }
//end else
                        if (nIndex == 0) {

                            // A crouched finish holds crouch frame 3, and noWalkAnim and moveAnim
                            // stay set until standUp.
                            if (sittingDown == true) {
                                //Normal orientation
                                if (orientation == false)
                                    player1.setImageDrawable(downAnim.getFrame(3));

                                //Inverted Orientation
                                if (orientation == true)
                                    player1.setImageDrawable(act2.downAnim.getFrame(3));
                            }

                            // A standing finish shows frame 0 and returns the sprite to the idle
                            // and walk loops.
                            if (sittingDown == false) {
                                //Normal orientation
                                if (orientation == false)
                                    player1.setImageDrawable(kickAnim.getFrame(nIndex));

                                //Inverted Orientation
                                if (orientation == true)
                                    player1.setImageDrawable(act2.kickAnim.getFrame(nIndex));

                                noWalkAnim = false;
                                moveAnim = false;

                            }

                            hitting = false;
                            hKick.removeCallbacks(rKick);

                        }
                    }//end pause
                }
            };
            hKick.post(rKick);
        }
    }

    /**
     * Hard kick. When crouched it becomes the low kick. Standing, it shows nine frames at 20 ms a
     * tick: 0 to 7 out, then 8 down to 1 back, 16 ticks or 320 ms in all.
     */
    public void doHardKick() {
        hHardKick = new Handler();

        if (hitting == false && beingHit == false) {
            if (sittingDown == true)
                doDownKick();

            else {
                rHardKick = new Runnable() {
                    int index = 0, nIndex = 8;
                    boolean middle = true;

                    public void run() {
                        // pause or a knockdown ends the loop by not reposting.
                        if (pause == false && fellDown == false) {

                            // index stops at 8, so every later tick takes this branch, and only
                            // its first tick tests contact while middle is still true.
                            if (index == 8) {
                                if (middle) {

                                    //Hit detection
                                    if (act2.collision() && act2.blocked == false) {

                                        // With width 200 and Y 500, player2 Y from 420 to 602
                                        // takes a hard body hit (hitKind 1): double damage and
                                        // push-back.
                                        if (player2.getY() >= player1.getY() - player1.getWidth() * 0.4f && player2.getY() <= player1.getY() + player1.getWidth() * 0.51f)
                                            act2.getHitBody(1);
                                        else if (player2.getY() >= player1.getY() - player1.getWidth() * 0.08f && player2.getY() <= player1.getY() + player1.getWidth() * 0.08f)
                                            act2.getHitFace(1);

                                        middle = false;
                                        sound.playHardKick();
                                    } else if (act2.collision() && act2.blocked == true) {
                                        middle = false;
                                        sound.playBlock();
                                    }
                                }
                                // Draws frames 8 down to 1. When frame 1 is drawn, nIndex becomes
                                // 0 and the end check below fires, so frame 0 is not redrawn.
                                if (nIndex >= 0) {
                                    //Normal orientation
                                    if (orientation == false)
                                        player1.setImageDrawable(hardKickAnim.getFrame(nIndex--));

                                    //Inverted Orientation
                                    if (orientation == true)
                                        player1.setImageDrawable(act2.hardKickAnim.getFrame(nIndex--));
                                }
                                hHardKick.postDelayed(this, 20);
                            } else {
                                //Normal orientation
                                if (orientation == false)
                                    player1.setImageDrawable(hardKickAnim.getFrame(index++));
                                //Inverted Orientation
                                if (orientation == true)
                                    player1.setImageDrawable(act2.hardKickAnim.getFrame(index++));

                                noWalkAnim = true;

                                hitting = true;
                                moveAnim = true;

                                hHardKick.postDelayed(this, 20);
                            }
//end else
                            if (nIndex == 0) {
                                // The kick ends on frame 1, and the released idle loop replaces it
                                // on its next tick.
                                noWalkAnim = false;
                                moveAnim = false;
                                hitting = false;
                                hHardKick.removeCallbacks(rHardKick);

                            }
                        }//end pause
                    }
                };
                hHardKick.post(rHardKick);

            }
        }
    }

    /**
     * Low kick while crouched: downKick frames 0 to 3 out, then 4 down to 1, at 25 ms a tick. It
     * ends holding crouch frame 3.
     */
    public void doDownKick() {

        hDownKick = new Handler();

        if (hitting == false && beingHit == false) {
            rDownKick = new Runnable() {
                int index = 0, nIndex = 4;
                boolean middle = true;

                public void run() {
                    if (pause == false && fellDown == false) {

                        if (index == 4) {

                            // Tested on the first tick with index 4. It damages only at exactly
                            // equal Y and does not check blocking, but it uses up middle and plays
                            // the kick sound on any contact.
                            if (middle && act2.collision()) {

                                if (player2.getY() == player1.getY())
                                    act2.getHitBody(0);

                                middle = false;
                                sound.playKick();
                            }

                            // The hit test sits above the frame draw, so contact is judged before
                            // frame 4 first appears.
                            if (nIndex > 0) {
                                //Normal orientation
                                if (orientation == false)
                                    player1.setImageDrawable(downKickAnim.getFrame(nIndex--));

                                //Inverted Orientation
                                if (orientation == true)
                                    player1.setImageDrawable(act2.downKickAnim.getFrame(nIndex--));

                                hDownKick.postDelayed(this, 25);
                            }
                        } else {
                            //Normal orientation
                            if (orientation == false)
                                player1.setImageDrawable(downKickAnim.getFrame(index++));

                            //Inverted Orientation
                            if (orientation == true)
                                player1.setImageDrawable(act2.downKickAnim.getFrame(index++));

                            // noWalkAnim and moveAnim stay set after the kick, keeping the crouch
                            // pose, and only hitting is cleared at the end.
                            noWalkAnim = true;

                            hDownKick.postDelayed(this, 25);

                            hitting = true;
                            moveAnim = true;

                        }
//end else
                        if (nIndex == 0) {

                            //Normal orientation
                            if (orientation == false)
                                player1.setImageDrawable(downAnim.getFrame(3));

                            //Inverted Orientation
                            if (orientation == true)
                                player1.setImageDrawable(act2.downAnim.getFrame(3));

                            hitting = false;
                            // Removes through this rather than the rDownKick field, which names
                            // the same Runnable unless doDownKick has been called again.
                            hDownKick.removeCallbacks(this);

                        }
                    }//end pause
                }
            };
            hDownKick.post(rDownKick);

        }
    }

    public void doSpeedKick() {
        // Dash direction toward the opponent: +1 in normal orientation, -1 when inverted.
        direction = 1;

        if (orientation == true)
            direction = -1;

        hSpeedKick = new Handler();

        if (hitting == false && beingHit == false) {
            // Speed kick: a dash on hard-kick frames 1 to 5, then frames 7 down to 2, ending on
            // frame 1, at 24 ms a tick. A clean hit knocks the opponent down and any contact
            // restarts the stamina bar.
            rSpeedKick = new Runnable() {
                int index = 1, nIndex = 7;
                boolean middle = true;

                public void run() {
                    // Being hit mid-kick ends the loop without reposting. pause is not checked
                    // here.
                    if (beingHit == false && fellDown == false) {

                        // Contact is first tested at the start of the tick after frame 4 is shown,
                        // when index is 5, and then each tick until middle is used up.
                        if (index >= 5 && middle == true) {

                            //Hit detection
                            if (act2.collision() && act2.blocked == false) {

                                // Knockdown needs player2's Y within 0.4 widths above to 0.51
                                // widths below player1. With width 200 and Y 500, that is 420 to
                                // 602.
                                if (player2.getY() >= player1.getY() - player1.getWidth() * 0.4f && player2.getY() <= player1.getY() + player1.getWidth() * 0.51f)
                                    act2.fallDown();

                                middle = false;
                                sound.playHardKick();
                                staminaTimer();

                            } else if (act2.collision() && act2.blocked == true) {
                                sound.playBlock();
                                middle = false;
                                staminaTimer();
                            }

                        }

                        if (index == 6) {

                            // The recovery starts at frame 7 although the wind-up reached only
                            // frame 5, and counts down to frame 2.
                            if (nIndex > 1) {

                                //Normal orientation
                                if (orientation == false)
                                    player1.setImageDrawable(hardKickAnim.getFrame(nIndex--));

                                //Inverted Orientation
                                if (orientation == true)
                                    player1.setImageDrawable(act2.hardKickAnim.getFrame(nIndex--));

                                hSpeedKick.postDelayed(this, 24);
                            }
                        } else {
                            //Normal orientation
                            if (orientation == false)
                                player1.setImageDrawable(hardKickAnim.getFrame(index++));

                            //Inverted Orientation
                            if (orientation == true)
                                player1.setImageDrawable(act2.hardKickAnim.getFrame(index++));

                            noWalkAnim = true;

                            hitting = true;
                            moveAnim = true;

                            hSpeedKick.postDelayed(this, 24);
                        }
//end else

                        if (nIndex == 1) {
                            //Normal orientation
                            if (orientation == false)
                                player1.setImageDrawable(hardKickAnim.getFrame(nIndex));

                            //Inverted Orientation
                            if (orientation == true)
                                player1.setImageDrawable(act2.hardKickAnim.getFrame(nIndex));

                            // Reached after frame 2 is drawn and nIndex drops to 1. Frame 1 is
                            // shown and the pending repost is cancelled.
                            noWalkAnim = false;

                            moveAnim = false;
                            hitting = false;
                            hSpeedKick.removeCallbacks(rSpeedKick);

                        }

                        // Moves on the first four ticks, while index ends below 6. With xdp 1000
                        // and speed 0.015 that is 105 px a tick, 420 px in all. Unlike the walk
                        // and speed punch, noWalk is not tested.
                        if (index < 6 && act2.futureCollision() == false && player1.getX() + 0.25f * player1.getWidth() + xdp * speed >= 0 && player1.getX() + xdp * speed <= (xdp - player1.getWidth()) + 0.3f * player1.getWidth()) {
                            player1.setX(player1.getX() + xdp * (speed + 0.09f) * direction);

                        }
                    }
                }
            };
            hSpeedKick.post(rSpeedKick);
        }
    }

    /**
     * Face-hit reaction with damage. A call while a reaction is already showing is ignored
     * completely, with no damage and no combo step.
     */
    public void getHitFace(int hitKind) {
        if (beingHit == false) {
            float damage = 0;

            // Push-back direction away from the opponent: left (-1) when player2 is to the right.
            direction = -1;

            if (orientation == true)
                direction = 1;

            final Handler h = new Handler();
            // Shows face-hit frames 0 and 1, then 2 and 1, at 25 ms a tick, with the hard-hit
            // push-back on the first two ticks. Frame 0 is not redrawn at the end; the released
            // idle loop takes over.
            Runnable r = new Runnable() {

                int index = 0, nIndex = 2;

                public void run() {
                    // A paused tick or a knockdown stops this reaction loop, since it does not
                    // repost.
                    if (pause == false && fellDown == false) {

                        if (index == 2) {
                            //Normal orientation

                            if (nIndex >= 0) {
                                if (orientation == false)
                                    player1.setImageDrawable(faceHitAnim.getFrame(nIndex--));

                                //Inverted Orientation
                                if (orientation == true)
                                    player1.setImageDrawable(act2.faceHitAnim.getFrame(nIndex--));
                            }

                            h.postDelayed(this, 25);
                        } else {
                            //Normal orientation
                            if (orientation == false)
                                player1.setImageDrawable(faceHitAnim.getFrame(index++));

                            //Inverted Orientation
                            if (orientation == true)
                                player1.setImageDrawable(act2.faceHitAnim.getFrame(index++));

                            //Push back
                            if (hitKind == 1 && player1.getX() + 0.25f * player1.getWidth() + xdp * 0.03f * direction >= 0 && player1.getX() + xdp * speed * direction <= (xdp - player1.getWidth()) + 0.3f * player1.getWidth()) {
                                // Moves xdp * speed * direction, so the last walk's speed sets
                                // both size and sign. With xdp 1000 and speed 0.015 this is 15 px
                                // a tick, 30 px over the two ticks.
                                player1.setX(player1.getX() + xdp * speed * direction);
                            }

                            noWalkAnim = true;
                            hitting = true;
                            moveAnim = true;
                            // beingHit becomes true only when this first tick runs, after the
                            // damage below has already been applied in the same call.
                            beingHit = true;

                            h.postDelayed(this, 25);
                        }
//end else

                        if (nIndex == 0) {
                            noWalkAnim = false;
                            moveAnim = false;
                            hitting = false;
                            beingHit = false;

                            h.removeCallbacks(this);

                        }
                    }
                }

            };

            // Base damage as a fraction of the full bar: 0.015 for light hits and 0.03 for hard
            // ones. With xdp 1000 that is 6 px or 12 px of bar per application.
            if (hitKind == 0)
                damage = 0.015f;
            else if (hitKind == 1)
                damage = 0.03f;

            h.post(r);

            // Hits under 1000 ms apart step the combo 1, 2, 3, then back to 1 on the fourth. The
            // banner shows the new step even when it wraps to 1. A slower hit resets to 1
            // silently.
            if (System.currentTimeMillis() - comboTime < 1000) {
                if (comboNumber == 3) {
                    comboNumber = 1;
                } else {
                    comboNumber += 1;
                }
                act2.updateFightInfo(comboNumber);
            } else {
                comboNumber = 1;
            }

            comboTime = System.currentTimeMillis();

            // Damage is applied comboNumber times. Three quick light hits with xdp 1000 take 6, 12
            // and 18 px, 36 px in all.
            for (int i = 0; i < comboNumber; i++) {
                params = lifefill.getLayoutParams();
                // The width is truncated to an int at each pass, so each pass removes a whole
                // number of pixels.
                int width = (int) (params.width - damage * 0.4f * xdp);

                params.width = width;

                params.height = (int) (0.041f * xdp);
                lifefill.setLayoutParams(params);

                // life follows the bar width while it is strictly between 0 and full. A width of 0
                // or below, or a full-width value, records life as 0.
                if (width > 0 && width < 0.4f * xdp)
                    life = width;
                else
                    life = 0;
            }
            // checkLife picks the bar colour and ends the round when life is low enough.
            checkLife();
        }
    }

    /**
     * Body-hit reaction. It follows the face-hit logic with the body frames, plus an immediate
     * nudge on light hits.
     */
    public void getHitBody(int hitKind) {
        if (beingHit == false) {
            float damage = 0;

            final Handler h = new Handler();

            direction = -1;

            if (orientation == true)
                direction = 1;

            // Shows body-hit frames 0 and 1, then 2 and 1, at 25 ms a tick. A hard hit also pushes
            // player1 back on the first two ticks.
            Runnable r = new Runnable() {

                int index = 0, nIndex = 2;

                public void run() {
                    if (pause == false && fellDown == false) {
                        if (index == 2) {
                            //Normal orientation

                            if (nIndex >= 0) {
                                if (orientation == false)
                                    player1.setImageDrawable(bodyHitAnim.getFrame(nIndex--));

                                //Inverted Orientation
                                if (orientation == true)
                                    player1.setImageDrawable(act2.bodyHitAnim.getFrame(nIndex--));
                            }

                            h.postDelayed(this, 25);
                        } else {
                            //Normal orientation
                            if (orientation == false)
                                player1.setImageDrawable(bodyHitAnim.getFrame(index++));

                            //Inverted Orientation
                            if (orientation == true)
                                player1.setImageDrawable(act2.bodyHitAnim.getFrame(index++));

                            //Push back
                            if (hitKind == 1 && player1.getX() + 0.25f * player1.getWidth() + xdp * 0.03f * direction >= 0 && player1.getX() + xdp * speed * direction <= (xdp - player1.getWidth()) + 0.3f * player1.getWidth()) {
                                // Hard-hit push-back of xdp * speed a tick away from the opponent.
                                // The sign of speed left over from walking also applies.
                                player1.setX(player1.getX() + xdp * speed * direction);
                            }

                            noWalkAnim = true;
                            hitting = true;
                            moveAnim = true;
                            beingHit = true;

                            h.postDelayed(this, 25);
                        }
//end else

                        if (nIndex == 0) {
                            noWalkAnim = false;
                            moveAnim = false;
                            hitting = false;
                            beingHit = false;

                            h.removeCallbacks(this);

                        }
                    }
                }

            };

            h.post(r);

            if (hitKind == 0) {
                damage = 0.015f;
                // Light body hits nudge player1 at once by xdp * (speed + 0.002). With xdp 1000
                // and speed 0.015 that is 17 px away from the opponent.
                player1.setX(player1.getX() + xdp * (speed + 0.002f) * direction);
            } else if (hitKind == 1)
                damage = 0.03f;

            // Same combo rule as face hits: a hit within 1000 ms steps 1, 2, 3, 1 and updates the
            // banner.
            if (System.currentTimeMillis() - comboTime < 1000) {
                if (comboNumber == 3) {
                    comboNumber = 1;
                } else {
                    comboNumber += 1;
                }
                act2.updateFightInfo(comboNumber);
            } else {
                comboNumber = 1;
            }

            comboTime = System.currentTimeMillis();

            // Each pass takes damage * 0.4 * xdp off the bar. A hard body hit at combo step 2 with
            // xdp 1000 removes 12 px twice.
            for (int i = 0; i < comboNumber; i++) {

                params = lifefill.getLayoutParams();
                int width = (int) (params.width - damage * 0.4f * xdp);

                params.width = width;

                params.height = (int) (0.041f * xdp);
                lifefill.setLayoutParams(params);

                if (width > 0 && width < 0.4f * xdp)
                    life = width;
                else
                    life = 0;
            }

            checkLife();
        }
    }

    /**
     * Knockdown with fixed damage. It is ignored while a reaction is already showing. fellDown,
     * set first, aborts any attack loop on its next tick.
     */
    public void fallDown() {
        if (beingHit == false) {
            fellDown = true;

            hFall = new Handler();

            // Slides away from the opponent: left (-1) when player2 is on the right.
            fallDirection = -1;

            if (orientation == true)
                fallDirection = 1;


            // Falls over frames 0 to 4 at 30 ms a tick, sliding 5% of xdp each tick when inside
            // the bounds test (for example 50 px, up to 250 px, with xdp 1000). It then lies on
            // frame 5 for 1000 ms and gets up through frames 4 to 1 at 40 ms a tick.
            Runnable r = new Runnable() {

                int index = 0, nIndex = 5;
                boolean stop = true;

                public void run() {
                    // A paused tick returns without reposting, so a knockdown during a round end
                    // freezes in place.
                    if (pause == false) {
                        //Play the fall backwards, pausing once on the ground
                        if (index == 5) {

                            if (nIndex >= 0) {
                                //Normal orientation
                                if (orientation == false)
                                    player1.setImageDrawable(fallDownAnim.getFrame(nIndex--));

                                //Inverted Orientation
                                if (orientation == true)
                                    try {
                                        // Any exception from drawing act2's frame is swallowed,
                                        // leaving the previous frame while nIndex still advances.
                                        player1.setImageDrawable(act2.fallDownAnim.getFrame(nIndex--));
                                    } catch (Exception e) {
                                    }
                            }

                            // stop lets the long 1000 ms wait happen only once, on the first tick
                            // that shows the lying frame.
                            if (stop) {
                                hFall.postDelayed(this, 1000);
                                stop = false;
                            } else {
                                hFall.postDelayed(this, 40);
                            }
                        } else {
                            //Normal orientation
                            if (orientation == false)
                                player1.setImageDrawable(fallDownAnim.getFrame(index++));

                            //Inverted Orientation
                            if (orientation == true)
                                player1.setImageDrawable(act2.fallDownAnim.getFrame(index++));

                            // These locks are reasserted on each falling tick, and walk is
                            // cleared, so the walk loop neither moves nor animates player1 during
                            // the fall.
                            noWalkAnim = true;
                            hitting = true;
                            moveAnim = true;
                            beingHit = true;
                            walk = false;

                            //Push back
                            if (player1.getX() + 0.25f * player1.getWidth() + xdp * 0.025f * fallDirection >= 0 && player1.getX() + xdp * speed * fallDirection <= (xdp - player1.getWidth()) + 0.3f * player1.getWidth()) {
                                // The slide is a fixed 0.05 * xdp per tick, independent of speed.
                                player1.setX(player1.getX() + xdp * 0.05f * fallDirection);
                            }

                            hFall.postDelayed(this, 30);
                        }
//end else

                        if (nIndex == 0) {
                            // Getting up clears every lock, including blocked and noWalk, so a
                            // knockdown also drops a raised guard or a crouch.
                            noWalkAnim = false;
                            moveAnim = false;
                            hitting = false;
                            beingHit = false;
                            fellDown = false;
                            blocked = false;
                            noWalk = false;
                            hFall.removeCallbacks(this);
                        }
                    }
                }

            };

            hFall.post(r);

            // Same 1000 ms combo window as the other hit methods.
            if (System.currentTimeMillis() - comboTime < 1000) {
                if (comboNumber == 3) {
                    comboNumber = 1;
                } else {
                    comboNumber += 1;
                }
                act2.updateFightInfo(comboNumber);
            } else {
                comboNumber = 1;
            }
            comboTime = System.currentTimeMillis();

            for (int i = 0; i < comboNumber; i++) {
                params = lifefill.getLayoutParams();
                // Fixed damage of 0.032 * xdp per pass, for example 32 px with xdp 1000, or 96 px
                // at combo step 3.
                int width = (int) (params.width - 0.032f * xdp);

                params.width = width;

                params.height = (int) (0.041f * xdp);
                lifefill.setLayoutParams(params);

                if (width > 0 && width < 0.4f * xdp)
                    life = width;
                else
                    life = 0;
            }

            checkLife();
        }
    }

    public void pushBack(int pushDistance) {
        final Handler h = new Handler();

        Runnable r = new Runnable() {

            int index = 0;

            public void run() {

                if (index == 6) {
                    //Push back
                    if (player1.getX() + 0.25f * player1.getWidth() + xdp * 0.025f * fallDirection >= 0 && player1.getX() + xdp * speed * fallDirection <= (xdp - player1.getWidth()) + 0.3f * player1.getWidth()) {
                        player1.setX(player1.getX() + xdp * 0.05f * fallDirection);
                    }

                    index++;
                }
            }
        };
    }

    /**
     * Sizes blood1 as a square 5% of xdp wide, for example 50 px with xdp 1000.
     */
    public void setBlood() {
        params = blood1.getLayoutParams();
        params.width = (int) (xdp * 0.05f);
        params.height = (int) (xdp * 0.05f);
        blood1.setLayoutParams(params);
    }

    /**
     * Throws a fireball. It needs no attack, jump rise, live fireball or hit reaction, and a
     * fireStamina bar at exactly 100, so throws are at least 5 s apart. A 33 ms loop plays the
     * throwing-hand frames and moves the fireball until it hits player2 or leaves the screen.
     */
    public void doFireball() {

        if (hitting == false && falling == false && fireballExists == false && beingHit == false && fireStamina.getProgress() == 100) {

            // Empties fireStamina at once, so a second press during the throw fails the full-bar
            // test.
            fireballTimer();
            // The travel direction is fixed at launch, so the fireball keeps flying the same way
            // even if the fighters change sides.
            fDirection = 1;

            if (orientation == true)
                fDirection = -1;

            hFireball = new Handler();

            // Spawns at the front hand: half a width in when facing right, 0.3 widths in when
            // facing left, and 40% of the height down.
            if (fDirection == 1)
                fireball.setX(player1.getX() + 0.5f * player1.getWidth());
            if (fDirection == -1)
                fireball.setX(player1.getX() + 0.3f * player1.getWidth());

            fireball.setY(player1.getY() + 0.4f * player1.getHeight());
            fireball.setVisibility(View.VISIBLE);


            // fireballExists blocks a second throw until this one hits or leaves the screen.
            fireballExists = true;
            sound.playFireballShoot();

            rFireball = new Runnable() {
                // dIndex steps through the 4 hand frames. index and nIndex cycle the fireball's
                // own frames: 0 to 4 out, then 4 down to 1, then reset.
                int index = 0, dIndex = 0, nIndex = 4;
                boolean thrown = false, middle = true, col = true;

                public void run() {

                    // For the first 4 ticks player1 shows the throwing-hand frames and holds the
                    // attack locks. On the fifth tick the locks, and beingHit, are released once,
                    // and thrown keeps that release from repeating.
                    if (dIndex < 4) {

                        //Normal orientation
                        if (fDirection == 1)
                            player1.setImageDrawable(handAnim.getFrame(dIndex++));

                        if (fDirection == -1)
                            player1.setImageDrawable(act2.handAnim.getFrame(dIndex++));

                        noWalkAnim = true;
                        hitting = true;
                        moveAnim = true;
                    } else if (thrown == false) {
                        noWalkAnim = false;
                        moveAnim = false;
                        hitting = false;
                        beingHit = false;

                        thrown = true;
                    }

                    if (index < 5) {
                        //Normal orientation
                        if (fDirection == 1)
                            fireball.setImageDrawable(fireballAnim.getFrame(index++));

                        if (fDirection == -1)
                            fireball.setImageDrawable(act2.fireballAnim.getFrame(index++));
                        // Every tick reposts at 33 ms, in both branches, until an edge check below
                        // cancels it.
                        hFireball.postDelayed(this, 33);
                    } else {
                        //Normal orientation
                        if (fDirection == 1)
                            fireball.setImageDrawable(fireballAnim.getFrame(nIndex--));

                        if (fDirection == -1)
                            fireball.setImageDrawable(act2.fireballAnim.getFrame(nIndex--));

                        hFireball.postDelayed(this, 33);
                    }
//end else
                    fireball.setX(fireball.getX() + 0.02f * xdp * fDirection);

                    // col allows one contact test. If the fireball crosses player2 outside the
                    // height band, it flies on without another test.
                    if (middle && col && fCollision()) {
                        col = false;

                        //Hit detection
                        if (fireball.getY() >= player2.getY() + 0.09f * player2.getHeight() && fireball.getY() <= player2.getY() + 0.8f * player2.getHeight() && act2.beingHit == false) {

                            act2.fallDown();

                            // A hit hides the fireball and allows a new throw, but this loop keeps
                            // moving the hidden view until it passes the screen edge.
                            fireball.setVisibility(View.GONE);
                            fireballExists = false;

                            sound.stopFireballShoot();
                            sound.playFireballHit();
                            // Restores walking frames if the player is still walking, except
                            // mid-jump, and releases moveAnim only on the ground.
                            if (walk == true)
                                noWalkAnim = false;

                            if (walk == true && jumping == true)
                                noWalkAnim = true;

                            if (jumping == false)
                                moveAnim = false;

                            middle = false;
                        }
                    }

                    // After frame 1 of the return cycle, the fireball animation restarts from
                    // frame 0.
                    if (nIndex == 0) {
                        nIndex = 4;
                        index = 0;
                    }


                    if (fDirection == 1) {
                        // Ends once the fireball's X passes xdp going right, or drops below -0.1 *
                        // xdp going left.
                        if (fireball.getX() > xdp) {
                            fireballExists = false;
                            fireball.setVisibility(View.GONE);
                            hFireball.removeCallbacks(rFireball);
                        }
                    } else {
                        if (fireball.getX() < -0.1 * xdp) {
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
     * Empties the fireball bar and refills it one point every 50 ms. It is full again after 100
     * ticks, 5 s, and stops rescheduling there.
     */
    public void fireballTimer() {

        fireStamina.setMax(100);
        fireStamina.setProgress(0);

        Handler h = new Handler();
        Runnable r = new Runnable() {

            int index = 0;

            public void run() {
                if (fireStamina.getProgress() < 100) {
                    fireStamina.setProgress(fireStamina.getProgress() + 1);
                    h.postDelayed(this, 50);
                }
            }
        };
        h.post(r);
    }

    /**
     * Same refill as fireballTimer for the stamina bar. The speed punch and speed kick restart it
     * on each contact.
     */
    public void staminaTimer() {

        stamina.setMax(100);
        stamina.setProgress(0);

        Handler h = new Handler();
        Runnable r = new Runnable() {

            int index = 0;

            public void run() {
                if (stamina.getProgress() < 100) {
                    stamina.setProgress(stamina.getProgress() + 1);
                    h.postDelayed(this, 50);
                }
            }
        };
        h.post(r);
    }

    /**
     * Tests fireball contact along X only, against player2's current X. Facing right, contact is
     * true once the fireball passes a quarter width into player2; facing left, once it is below
     * 0.35 widths in. For example, with player2 at X 600 and width 200, facing right means
     * fireball X above 650.
     */
    public boolean fCollision() {

        boolean collided;

        // Chooses the side from the current orientation rather than the fireball's launch
        // direction.
        if (orientation) {
            //Inverted Collision
            if (fireball.getX() < player2.getX() + 0.35f * player2.getWidth()) {
                collided = true;
            } else {
                collided = false;
            }
        } else {
            //Normal Collision
            if (fireball.getX() > player2.getX() + 0.25f * player2.getWidth()) {
                collided = true;
            } else {
                collided = false;
            }
        }

        return collided;
    }

    public void actCreate() {
        // Starts a new SinglePlayer with the same map, colours and difficulty. The win counts
        // travel as decimal strings, not ints.
        Intent intent = new Intent(context, SinglePlayer.class);
        intent.putExtra("map", ((SinglePlayer) context).map);
        intent.putExtra("color1", player1color);
        intent.putExtra("color2", player2color);
        intent.putExtra("difficulty", ((SinglePlayer) context).difficulty);
        intent.putExtra("victories", "" + victories);
        intent.putExtra("victories2", "" + victories2);
        context.startActivity(intent);
    }

    public void checkLife() {
        // Picks the bar image from five tiers of 8% of xdp each. For example, with xdp 1000, life
        // 150 is at most 160, so lifefill3 is shown. A life above 400 matches no tier and keeps
        // the current image.
        if (life <= (double) 0.08f * xdp) {
            lifefill.setImageResource(R.drawable.lifefill4);
        } else if (life <= (double) 0.16f * xdp) {
            lifefill.setImageResource(R.drawable.lifefill3);
        } else if (life <= (double) 0.24f * xdp) {
            lifefill.setImageResource(R.drawable.lifefill2);
        } else if (life <= (double) 0.32f * xdp) {
            lifefill.setImageResource(R.drawable.lifefill1);
        } else if (life <= 0.4 * xdp) {
            lifefill.setImageResource(R.drawable.lifefill);
        }
        // Life at or below 2.4% of xdp, 24 px when xdp is 1000, loses the round for player1.
        if (life <= 0.024f * xdp) {
            // First lost round: empty the bar, show the first cup, set victories to 1, and after
            // 2200 ms replace this activity with a new round through actCreate.
            if (victories == 0) {
                params = lifefill.getLayoutParams();
                params.width = (int) (xdp * 0.0f);
                params.height = (int) (0.041f * xdp);
                lifefill.setLayoutParams(params);
                // Setting the width to 0 and re-placing the view at a fixed offset makes the bar
                // read as empty.
                lifefill.setX(0.018f * xdp);
                ((SinglePlayer) context).acup1.setVisibility(View.VISIBLE);
                ((SinglePlayer) context).acup1.postInvalidate();
                victories = 1;
                life = (int) (xdp * 0.4f);
                Intent intent = new Intent(context, SinglePlayer.class);
                intent.putExtra("map", ((SinglePlayer) context).map);
                intent.putExtra("color1", player1color);
                intent.putExtra("color2", player2color);
                intent.putExtra("difficulty", ((SinglePlayer) context).difficulty);
                intent.putExtra("victories", "" + victories);
                intent.putExtra("victories2", "" + victories2);
                Handler h = new Handler();
                Runnable r = new Runnable() {
                    boolean delayed = false;

                    // runOnUiThread makes the finish and restart run on the activity's UI thread,
                    // whichever thread this Handler belongs to.
                    public void run() {
                        ((SinglePlayer) context).runOnUiThread(new Runnable() {
                            public void run() {
                                ((SinglePlayer) context).finish();
                                ((SinglePlayer) context).finish();
                                // actCreate builds its own intent with the updated victories value
                                // of 1.
                                actCreate();
                            }
                        });
                    }
                };
                h.postDelayed(r, 2200);
                ((SinglePlayer) context).info.setVisibility(View.VISIBLE);
                ((SinglePlayer) context).info.setText("You lose the round!");
                ((SinglePlayer) context).info.setShadowLayer(0.01f, 2, 2, context.getResources().getColor(R.color.red));
                ((SinglePlayer) context).info.setTextColor(context.getResources().getColor(R.color.white));
                ((SinglePlayer) context).info.measure(0, 0);
                ((SinglePlayer) context).info.setX((xdp - ((SinglePlayer) context).info.getMeasuredWidth()) / 2.0f);
                // Freezes both fighters so no loop draws over the lose screen during the 2200 ms
                // wait.
                pause = true;
                act2.pause = true;
                beingHit = true;
                act2.beingHit = true;
            } else if (victories == 1) {
                params = lifefill.getLayoutParams();
                params.width = (int) (xdp * 0.0f);
                params.height = (int) (0.041f * xdp);
                lifefill.setLayoutParams(params);
                lifefill.setX(0.018f * xdp);
                ((SinglePlayer) context).acup2.setVisibility(View.VISIBLE);
                ((SinglePlayer) context).acup2.postInvalidate();
                victories = 2;
                act2.setInfo(1);
            }
            // Whatever the victories value, a low-life check leaves both fighters paused and
            // marked as hit, so every action and reaction is refused from then on.
            beingHit = true;
            pause = true;
            act2.pause = true;
            act2.beingHit = true;
        }
    }

    /**
     * The parameter is the combo step, shown as a damage multiplier. For example, a step of 2
     * shows "COMBO! Damage x 2".
     */
    public void updateFightInfo(int damage) {
        fightInfo1.setText("COMBO! Damage x " + damage);

        Handler h = new Handler();

        // Posted rather than run inline, so the banner shows on the next turn of the Handler's
        // looper. index is never changed, so each run shows the banner and restarts the fade set.
        Runnable r = new Runnable() {
            int index = 0;

            public void run() {
                if (index == 0) {
                    fightInfo1.setVisibility(View.VISIBLE);
                    fightInfo1.startAnimation(as);
                }
            }
        };
        h.post(r);
    }

    /**
     * Builds every standing frame set. The loops in this class pick frames with getFrame on their
     * own timers, so the durations given here do not set their pace.
     */
    public void loadDrawables() {
        ////////////////////////////////////////
        //MOVE FORWARD
        moveForward = new AnimationDrawable();
        // Walk cycle of 8 frames, 0 to 7, matching the wrap in moveForward.
        moveForward.addFrame(context.getResources().getDrawable(R.drawable.move_stickman), 70);
        moveForward.addFrame(context.getResources().getDrawable(R.drawable.move_forward1), 70);
        moveForward.addFrame(context.getResources().getDrawable(R.drawable.move_forward2), 70);
        moveForward.addFrame(context.getResources().getDrawable(R.drawable.move_forward3), 70);
        moveForward.addFrame(context.getResources().getDrawable(R.drawable.move_forward4), 70);
        moveForward.addFrame(context.getResources().getDrawable(R.drawable.move_forward5), 70);
        moveForward.addFrame(context.getResources().getDrawable(R.drawable.move_forward6), 70);
        moveForward.addFrame(context.getResources().getDrawable(R.drawable.move_forward7), 70);
        ////////////////////////////////////////

        ////////////////////////////////////////
        //DOWN
        downAnim = new AnimationDrawable();
        // Crouch set of 4 frames. Frame 3 is the held crouch pose that the crouched attacks return
        // to.
        downAnim.addFrame(context.getResources().getDrawable(R.drawable.down1), 70);
        downAnim.addFrame(context.getResources().getDrawable(R.drawable.down2), 70);
        downAnim.addFrame(context.getResources().getDrawable(R.drawable.down3), 70);
        downAnim.addFrame(context.getResources().getDrawable(R.drawable.down4), 70);
        //END DOWN

        ////////////////////////////////////////
        //BLOCK
        blockAnim = new AnimationDrawable();
        // Guard set of 4 frames. block plays 0 to 3 and unBlock plays 2 to 0.
        blockAnim.addFrame(context.getResources().getDrawable(R.drawable.block1), 70);
        blockAnim.addFrame(context.getResources().getDrawable(R.drawable.block2), 70);
        blockAnim.addFrame(context.getResources().getDrawable(R.drawable.block3), 70);
        blockAnim.addFrame(context.getResources().getDrawable(R.drawable.block4), 70);
        ////////////////////////////////////////

        /////////////////////////////////////////
        //MOVE
        move = new AnimationDrawable();
        // Idle cycle of 9 frames, 0 to 8, matching the wrap in doMove.
        move.addFrame(context.getResources().getDrawable(R.drawable.move_stickman), 70);
        move.addFrame(context.getResources().getDrawable(R.drawable.move_stickman1), 70);
        move.addFrame(context.getResources().getDrawable(R.drawable.move_stickman2), 70);
        move.addFrame(context.getResources().getDrawable(R.drawable.move_stickman3), 70);
        move.addFrame(context.getResources().getDrawable(R.drawable.move_stickman4), 70);
        move.addFrame(context.getResources().getDrawable(R.drawable.move_stickman5), 70);
        move.addFrame(context.getResources().getDrawable(R.drawable.move_stickman6), 70);
        move.addFrame(context.getResources().getDrawable(R.drawable.move_stickman7), 70);
        move.addFrame(context.getResources().getDrawable(R.drawable.move_stickman8), 70);
        /////////////////////////////////////////

        /////////////////////////////////////////
        //JUMP
        jumpAnim = new AnimationDrawable();
        // jumpAnim holds 24 frames: these 12 are drawn while rising from jumpDrawable 0.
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

        // The last 12 frames, indices 12 to 23, are drawn while descending, since fall() starts
        // jumpDrawable at 12.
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
        ////////////////////////////////////////

        ////////////////////////////////////////
        //PUNCH
        punchAnim = new AnimationDrawable();
        // Light punch, 4 frames. doPunch shows 0 to 3 and back. The speed punch also uses these
        // when crouched.
        punchAnim.addFrame(context.getResources().getDrawable(R.drawable.punch1), 25);
        punchAnim.addFrame(context.getResources().getDrawable(R.drawable.punch2), 25);
        punchAnim.addFrame(context.getResources().getDrawable(R.drawable.punch3), 25);
        punchAnim.addFrame(context.getResources().getDrawable(R.drawable.punch4), 25);

        hardPunchAnim = new AnimationDrawable();
        // Hard punch, 5 frames. It also serves as the speed punch wind-up, frames 0 to 3.
        hardPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.hardpunch1), 25);
        hardPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.hardpunch2), 25);
        hardPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.hardpunch3), 25);
        hardPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.hardpunch4), 25);
        hardPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.hardpunch5), 25);

        speedPunchAnim = new AnimationDrawable();
        // Speed punch recovery, 5 frames, drawn 4 down to 0.
        speedPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.speedpunch1), 25);
        speedPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.speedpunch2), 25);
        speedPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.speedpunch3), 25);
        speedPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.speedpunch4), 25);
        speedPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.speedpunch5), 25);
        ////////////////////////////////////////

        ////////////////////////////////////////
        //KICK
        kickAnim = new AnimationDrawable();
        // Kick, 5 frames: 0 to 3 out, then 4 down to 1.
        kickAnim.addFrame(context.getResources().getDrawable(R.drawable.kick1), 25);
        kickAnim.addFrame(context.getResources().getDrawable(R.drawable.kick2), 25);
        kickAnim.addFrame(context.getResources().getDrawable(R.drawable.kick3), 25);
        kickAnim.addFrame(context.getResources().getDrawable(R.drawable.kick4), 25);
        kickAnim.addFrame(context.getResources().getDrawable(R.drawable.kick5), 25);

        downKickAnim = new AnimationDrawable();
        // Low kick, 5 frames, shared by the crouched kick and doDownKick.
        downKickAnim.addFrame(context.getResources().getDrawable(R.drawable.downkick1), 40);
        downKickAnim.addFrame(context.getResources().getDrawable(R.drawable.downkick2), 40);
        downKickAnim.addFrame(context.getResources().getDrawable(R.drawable.downkick3), 40);
        downKickAnim.addFrame(context.getResources().getDrawable(R.drawable.downkick4), 40);
        downKickAnim.addFrame(context.getResources().getDrawable(R.drawable.downkick5), 40);

        downPunchAnim = new AnimationDrawable();
        // Crouched punch, 5 frames. Frame 4 appears only in the crouched hard punch.
        downPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.downpunch1), 40);
        downPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.downpunch2), 40);
        downPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.downpunch3), 40);
        downPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.downpunch4), 40);
        downPunchAnim.addFrame(context.getResources().getDrawable(R.drawable.downpunch5), 40);

        hardKickAnim = new AnimationDrawable();
        // Hard kick, 9 frames, also used by the speed kick.
        hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.hardkick1), 25);
        hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.hardkick2), 25);
        hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.hardkick3), 25);
        hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.hardkick4), 25);
        hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.hardkick5), 25);
        hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.hardkick6), 25);
        hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.hardkick7), 25);
        hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.hardkick8), 25);
        hardKickAnim.addFrame(context.getResources().getDrawable(R.drawable.hardkick9), 25);
        ////////////////////////////////////////

        ////////////////////////////////////////
        //Fireball
        fireballAnim = new AnimationDrawable();
        // Fireball, 5 frames, cycled out and back by doFireball.
        fireballAnim.addFrame(context.getResources().getDrawable(R.drawable.fireball1), 25);
        fireballAnim.addFrame(context.getResources().getDrawable(R.drawable.fireball2), 25);
        fireballAnim.addFrame(context.getResources().getDrawable(R.drawable.fireball3), 25);
        fireballAnim.addFrame(context.getResources().getDrawable(R.drawable.fireball4), 25);
        fireballAnim.addFrame(context.getResources().getDrawable(R.drawable.fireball5), 25);

        handAnim = new AnimationDrawable();
        // Throwing hand, 4 frames, shown on player1 during the first four fireball ticks.
        handAnim.addFrame(context.getResources().getDrawable(R.drawable.hand1), 25);
        handAnim.addFrame(context.getResources().getDrawable(R.drawable.hand2), 25);
        handAnim.addFrame(context.getResources().getDrawable(R.drawable.hand3), 25);
        handAnim.addFrame(context.getResources().getDrawable(R.drawable.hand4), 25);
        ////////////////////////////////////////

        ////////////////////////////////////////
        //Fall Down
        fallDownAnim = new AnimationDrawable();
        // Knockdown, 6 frames. Frame 5 is the lying pose held for 1000 ms.
        fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.falldown1), 25);
        fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.falldown2), 25);
        fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.falldown3), 25);
        fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.falldown4), 25);
        fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.falldown5), 25);
        fallDownAnim.addFrame(context.getResources().getDrawable(R.drawable.falldown6), 25);
        ////////////////////////////////////////

        ////////////////////////////////////////
        //Face Hit
        faceHitAnim = new AnimationDrawable();
        // Face hit, 3 frames, shown 0, 1, 2, 1.
        faceHitAnim.addFrame(context.getResources().getDrawable(R.drawable.facehit1), 25);
        faceHitAnim.addFrame(context.getResources().getDrawable(R.drawable.facehit2), 25);
        faceHitAnim.addFrame(context.getResources().getDrawable(R.drawable.facehit3), 25);
        ////////////////////////////////////////

        ////////////////////////////////////////
        //Body Hit
        bodyHitAnim = new AnimationDrawable();
        // Body hit, 3 frames, shown in the same order as the face hit.
        bodyHitAnim.addFrame(context.getResources().getDrawable(R.drawable.bodyhit1), 25);
        bodyHitAnim.addFrame(context.getResources().getDrawable(R.drawable.bodyhit2), 25);
        bodyHitAnim.addFrame(context.getResources().getDrawable(R.drawable.bodyhit3), 25);
        ////////////////////////////////////////
    }

}
