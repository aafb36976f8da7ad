/*
 * Drives the player's current state object: each key, event or game call either forwards to the
 * current state or swaps it for an instance from some state's getInstance through changeState.
 * Each switch follows a fixed handshake. The old state is told of its successor before the swap,
 * and the new one is told of its predecessor after it. Most entry points first test the current
 * state's typeId and then refuse, redirect or proceed. Scene data is read through the static
 * Actor.currentScene, which each new machine overwrites in its constructor.
 */
package app.game.progress;

import game.core.PooledActor;
import game.core.PooledActor;
import game.assets.Cannon;
import game.assets.Ids.InputIds;
import game.assets.SoundBank;
import game.assets.SpawnManager;
import game.assets.Spring;
import app.level.boss.GrabbableObject;
import game.player.state.BoostState;
import game.player.state.ChargeState;
import game.player.state.CheckpointState;
import game.player.state.CollectState;
import game.player.state.DeathState;
import game.player.state.GrabState;
import game.player.state.GrabState2;
import game.player.state.GrappleState;
import game.player.state.JumpState;
import game.player.state.RaceState;
import game.player.state.RestartState;
import game.player.state.ResultState;
import game.player.state.RopeState;
import game.player.state.WallJumpState;
import game.player.state.AttackState;
import game.player.state.TrapState;
import game.player.state.TurnState;

public class StateMachine 
{
	/**
	 * Null only before initState and after dispose; every typeId predicate except isPausedState
	 * and isIntro reads it without a null check.
	 */
	public Actor state;
	/**
	 * Set only while dispose runs, so a call to dispose made during flushFlag returns at once.
	 */
	public boolean transitioning = false;
	
	public StateMachine(PlayerEntity e)
	{
		// The scene must be set before initState, which reads Actor.currentScene.started.
		Actor.currentScene = e;
		setup();
		initState();
		SpawnManager.init();
	}
	
	public void initState() 
	{
		Actor state0 = null;
		// A scene that has already started resumes in JumpState; otherwise Actor.selectState picks
		// the first state.
		if(Actor.currentScene.started)
			state0 = JumpState.getInstance();
		else
			state0 = Actor.selectState();
		
		if(state != null)
			state.touchedBy(state0);
		
		this.state = state0;
		// hitBy receives null here because there is no previous state.
		this.state.hitBy(null);
	}
	public void setup() {}
	public void onKey(int keyCode)
	{
		state.setState(keyCode);
	}
	
	public void onEvent(int type, float time, String data)
	{
		state.triggerEvent(type, time, data);
	}
	
	public void changeState(Actor state1)
	{
		// Requires a current state. During touchedBy the machine still reports the old state, and
		// during hitBy it reports the new one.
		Actor previous = state;
		previous.touchedBy(state1);
		state = state1;
		state1.hitBy(previous);
	}
	
	public boolean isIdleState()
	{
		// Types 4, 12 and 13; the last two also match isResult and isDialog.
		return state.typeId == 4 ||
			   state.typeId == 12 ||
			   state.typeId == 13;
	}
	
	public void refresh()
	{
		if (isDialog()) {
		} else {
		}
	}

	public boolean isBlocked()
	//===========================
	{
		return Actor.currentScene.blocked;
	}
	
	//---
	public void showResult(PooledActor elems) 
	//-----------------------------------------
	{
		// The level is stored on CheckpointState before the switch; the scene's result view and
		// the actor position are reset after it.
		CheckpointState.setLevel(elems);
		changeState(CheckpointState.getInstance());
		
		//reset result view
		Actor.currentScene.resultView.reset();
		Actor.currentScene.resultView.reset();
		
		//reset position
		Actor.resetPosition();
	}
	
	public boolean isLoading()
	//========================
	{
		return state.typeId == 26;
	}
	
	public boolean isPausedState() 
	//===========================
	{
		return state != null && state.typeId == 10;
	}

	public boolean isIntro() 
	//=======================
	{
		return state != null && state.typeId == 9;
	}

	public boolean isTransition() 
	//============================
	{
		return state.typeId == 24 || 
			   state.typeId == 25;
	}

	
	public boolean isOptions() 
	//=========================
	{
		return state.typeId == 14;
	}
	
	public boolean isCredits() 
	//==========================
	{
		return state.typeId == 20;
	}
	
	public boolean isSettings() 
	//==========================
	{
		return state.typeId == 11;
	}
	
	public boolean isShop() 
	//==========================
	{
		return state.typeId == 29;
	}
	
	public boolean isHelp() 
	//==========================
	{
		return state.typeId == 30;
	}
	
	public final boolean isSpecial() 
	//==========================
	{
		return state.typeId == 38;
	}
	
	public boolean isTutorial() 
	{
		return state.typeId == 40;
	}

	public boolean isDialog() 
	//=======================
	{
		return state.typeId == 13;
	}
	
	public boolean isResult()
	//======================
	{
		return state.typeId == 12;
	}
	
	public boolean isPlaying()
	{
		return state.typeId == 15     ||
			   state.typeId == 37;  
	}
	
	public boolean isOver() 
	//======================
	{
		return state.typeId == 41;
	}
	
	
	public void dispose() 
	//====================
	{
		if(transitioning)
			return;
		transitioning = true;
		if(state != null) state.flushFlag();
		state = null;
		transitioning = false;
	}
	
	//misc
	//------
	
	public void selectStartItem(int i) 
	//---------------------------------
	{
		// Each guard that matches leaves the state unchanged, and an attached object on the scene
		// also blocks the call.
		if(isResult() ||
		   isOver() ||
		   isBlocked() ||
		   isLoading() ||
		   isHelp() ||
		   isShop())
	    	return;
			
		if( isPausedState() || isTransition() || isSpecial() || isTutorial())
	    	return;
		
		if(Actor.currentScene.attachedObject != null)
			return;
		
		// With an active entity, the call can only move to TrapState, and only when neither
		// playing nor in options; no item is used.
		if(Actor.activeEntity != null)
		{
			if(!isPlaying())
			{
				if(!isOptions() && !isPlaying())
					changeState(TrapState.getInstance());
			}
			return;
		}
		
		//restart
		if(Actor.currentScene.restarting)
		{
			RestartState.setLevel(Actor.currentScene.restartLevel);
			changeState(RestartState.getInstance());
			return;
		}
		
		//checkpoint
		if(Actor.currentScene.hasCheckpoint)
		{
			if(!Actor.currentScene.flashTarget.frozen) // not yet lifted (activate2 freezes it)
			{
				// An unfrozen checkpoint target stops the rest of the method. It shows the result
				// only when the machine is neither playing nor in options.
				if( !isPlaying() && !isOptions() ){
					showResult(Actor.currentScene.flashTarget);
				}
				return;
			}
		}
		
		// Race mode wins over grab mode when both are set. With neither, an item is used only when
		// not playing and either an item is selected (index not -1) or debug mode is on.
		if(Actor.currentScene.raceMode)
			changeState(RaceState.getInstance());
		else if(Actor.currentScene.grabMode)
			changeState(GrabState2.getInstance());
		else if(!isPlaying())
		{
			int itemIndex = Inventory.getCurrentIndex();
			if(itemIndex != -1 || app.debug.Debug.debugMode)
			{
				String itemName = Inventory.getCurrentItemName();
				switch(itemName)
				{
					// These three items apply as power-ups on the scene with no state change;
					// every other item name enters ChargeState.
					case "magnet":
					case "eva":
					case "bobo":
						Actor.currentScene.applyPowerUp(itemName);
					break;
					default:
						changeState(ChargeState.getInstance());
					break;
				}
			}
		}
	}

	//----
	
	public void enterWith(Cannon cannon) 
	//-----------------------------------
	{
		// Same test as isLoading, so a cannon entry is ignored in that state.
		if(state.typeId == 26)
			return;
		
		DeathState.setLevelData(cannon);
		changeState(DeathState.getInstance());
	}

	public void enterMenu() 
	//---------------------
	{
		// Calls while type 39 is current are ignored.
		if(state.typeId == 39)
			return;
		changeState(CollectState.getInstance());
	}
	
	//---
	
	public void enterPause()
	//======================
	{
		// Enters AttackState (36), the one state nothing else enters. Refused while already in it
		// and in types 6, 10, 11, 15 and 34. crusher is only read when pauseLocked is true.
		if(state.typeId == 6 ||
		   state.typeId == 15 ||
	       state.typeId == 34 ||
	       state.typeId == 36 ||
	       state.typeId == 10 ||
	       state.typeId == 11)
			return;

		// When pauseLocked is true, crusher must be non-null, since its crushing flag is then
		// read.
		if(!Actor.currentScene.pauseLocked || Actor.currentScene.crusher.crushing)
			changeState(AttackState.getInstance());
    }
	
	//---
	
	public void openDialog(PooledActor talker, int npcId, boolean onStart) 
	//===============================================================
	{
		// Refused in the paused state; otherwise the dialog data is stored on ResultState before
		// the switch.
		if(isPausedState())
			return;
		ResultState.setPending(talker, npcId, onStart);
		changeState(ResultState.getInstance());
	}
	
	/**
	 * From the result screen a plain exit goes to WallJumpState. A requested revive, on any screen,
	 * sets the revive flag before entering the state Actor.selectState picks. The flag is never cleared here.
	 */
	public final void enterMainMenu()
	{
		if(isResult())
		{
			if(!Actor.currentScene.reviveRequested)
				changeState( WallJumpState.getInstance());
			else
			{
				Actor.setRevive(true);
				changeState(Actor.selectState());
			}
		}
		else
		{
			if(Actor.currentScene.reviveRequested)
				Actor.setRevive(true);
			changeState(Actor.selectState());
		}
	}
	
	public void handleBack()
	//=====================
	{

		// Checks run in order, so earlier guards win. For example, a started intro ignores back
		// before any typeId test below.
		if((isIntro() == true && Actor.currentScene.started) ||
		   isPausedState() ||
		   isBlocked() || isOver() ||
		   Actor.currentScene.isSeatedFlag())
			return;
		
		if(state.typeId == 7 ||
		   state.typeId == 8)
			return;
		
		if(state.typeId == 10 ||
		   state.typeId == 13)
		{
			enterMainMenu();
			return;	
		}
		
		// Type 30 stays where it is and only sets GrappleState.hooked.
		if(state.typeId == 30)
		{
			GrappleState.hooked = true;
			return;
		}

		
		//exit crusher
		if(state.typeId == 34)
		{
			// The machine leaves type 34 only when the crusher exists and is ready; otherwise back
			// is ignored.
			if(Actor.currentScene.crusher != null && Actor.currentScene.crusher.ready)
				changeState(Actor.selectState());
			return;
		}
		
		// These types ignore back; any type not caught above falls through to enterMainMenu.
		if(state.typeId == 36 ||
		   state.typeId == 38 ||
		   state.typeId == 40 ||
		   state.typeId == 15 ||
		   state.typeId == 24 ||
		   state.typeId == 25 ||
		   state.typeId == 26)
			return;

		enterMainMenu();
	}
	
	//----
	
	public void showStore(Spring barrier) 
	{
		// Same test as isShop, so a store request while that type is current is ignored.
		if(state.typeId == 29)
			return;
		BoostState.setCallback(barrier);
		changeState(BoostState.getInstance());
	}
	
	
	public void showHelp(GrabbableObject hook) 
	{
		// Same test as isHelp, so a second help request is ignored.
		if(state.typeId == 30)
			return;
		GrappleState.setHook(hook);
		changeState(GrappleState.getInstance());
	}
	
	public void goBack()
	{
		// A state with no back state keeps the machine where it is.
		Actor backState = state.getBackState();
		if(backState != null)
			changeState(backState);
	}


	public void enterLevel(PooledActor multiplayerBase, int id) 
	//=================================================
	{
		//play character sound action in background
		if(SaveManager.selectedCharacter != SaveManager.CharacterType.sumi)
			SoundBank.playInBackground(InputIds.characterSelect.getId(), false);

		if(isSettings())
			return;

		if(isHelp())
			return;

		if(isResult() || isDialog())
			return;
		
		//hook
		//--
		if(state.typeId == 28)
		{
			RopeState.getInstance().attachTo(multiplayerBase);
			return;
		}
		
		//turn
		//---
		if(state.typeId == 27)
		{
			TurnState.getInstance().onEnd(multiplayerBase);
			return;
		}
		
		// In every other case, the target and id are stored on GrabState before it is entered.
		GrabState.setTarget(multiplayerBase, id);
		changeState(GrabState.getInstance());
	}
}
