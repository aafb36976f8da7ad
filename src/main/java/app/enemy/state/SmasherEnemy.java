/*
 * Implements a skeleton-animated smasher hazard that sends message 600 to living actors it touches
 * and draws a chain downward from one of its bones. initialize builds the skeleton, looks up two
 * bones, loads the chain bitmap and stats, and then calls onReset. onReset picks the animation
 * named by the attributes, starts it and puts the collider on the damaging layer. The activated
 * flag gates both update and draw, and switches and cinematic commands set it. Cinematic location
 * keys refresh the collider and set its bottom to the chain limit.
 */
package app.enemy.state;

import app.ai.state.Condition;
import app.collider.RectCollider;
import app.core.Bitmap;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.Vfx;
import game.cinematic.Cinematic;
import game.cinematic.track.CinematicTrack;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.MapManager;
import game.core.Switch;
import game.core.Vec3;

public class SmasherEnemy extends EnemyEntity{

	public e.c.a.e_2 bone;
	public e.c.a.e_2 vfxBone;
	/**
	 * Holds the negated yChainLimit attribute. The default "999" gives -999, which drawChain
	 * replaces with the map bottom.
	 */
	public float chainLimitY;
	/**
	 * Taken from getAlphaScale. It scales the root bone, the collider rect, every chain tile and
	 * the impact VFX.
	 */
	public float spriteScale;
	public Bitmap chainSprite;
	public String animationName; 
	public int animationId; 
	public boolean activated;
	public boolean updating=false;
	public static GameObjectConfig config;

	public SmasherEnemy(EntityData definition) {
		super(313, definition);
		initialize();
	}
	public static void disposePools(){
		if(config!=null)
			config.dispose();
		config=null;
	}
	@Override
	public void onCollide(PooledActor target) {
		// Only targets that are not dead receive message 600.
		if(!target.dead) target.onMessage(600, this);
	}

	@Override
	public Condition createCondition(String name) {
		return null;
	}

	@Override
	public Task createState(String name) {
		return null;
	}
	@Override
	public void onUnhandledFloatSwitch(Switch s,String alias, float value) {
		if(alias.equals("activate"))
			activated = value==1;
	}

	@Override
	public void updateEntity() {
		if(!activated) return;
		skeleton2.unload();
		renderer.updatePosition();
	}
	@Override
	public void draw(e.b.a.u.r.e_2 batch, Vec3 position) {
		if(!activated) return;
		drawChain(batch, position);
		EnemyMovement.draw(this, batch, position);
	}

	// Repeats the chain sprite from the bone down to the chain limit
	public final void drawChain(e.b.a.u.r.e_2 batch, Vec3 position) {
		float x_ = bone.n() + 1.5f;
		float initialY_ = bone.o() + 50*spriteScale;
		float limitY_ = chainLimitY;
		// -999: no chain limit configured, use the map's bottom
		chainLimitY = limitY_ == -999 ? MapManager.getInstance().getBounds().getBottom() : limitY_;
		float chainH_ = chainSprite.getHeight()*spriteScale;
		// This is the span from the chain top down to the limit; no chain is drawn if the limit is
		// at or above the top.
		float scaleY_ = initialY_  - chainLimitY;
		if(scaleY_>0) {
			// Example: a span of 200 and a tile height of 40 give n = 6 tiles at y = 160, 120, 80,
			// 40, 0 and -40, so the last tile reaches past the limit.
			int n_ = (int) (scaleY_/chainH_)+1;
			float y_ = initialY_ - chainH_;
			for(int i=0;i<n_;i++) {
				// Each tile is centred on x_ by subtracting half its scaled width, offset by the
				// given position and scaled by spriteScale.
				Bitmap.drawBitmapRotated(batch, chainSprite, 
					x_ - chainSprite.getWidth()*spriteScale/2-position.x, 
					y_ - position.y,
					0, 0, 0, spriteScale, spriteScale);
				y_ -= chainH_;
			}
		}
	}

	public void initialize() {
		GameAssets.loadSmasher();
		skeleton2 = new ActorSkeleton(this, GameAssets.smasherSprite);
		renderer = new RectCollider(this);
		// Bones are looked up once here; drawChain reads bone and the playVFX command reads
		// vfxBone.
		bone = skeleton2.hud.skeleton.findBone("bone2");
		vfxBone = skeleton2.hud.skeleton.findBone("vfxBone");
		chainSprite = new Bitmap("Images/GameObjects/enemies/smasher/chain.png");
		rootBone = skeleton2.hud.skeleton.getRootBone();
		// loadStats must come before onReset, which uses spriteScale and animationName along with
		// rootBone.
		loadStats();
		onReset();
	}

	@Override
	public void loadStats() {
		if(config==null) {
			config = new GameObjectConfig("Configs/GameObjects/enemies/EnemySmasher.csv");
		}
		velocityX = accelerationX = Float.parseFloat(definition.attributes.getOrDefault(
				"HP",""+config.hp));
		hitDamage = Float.parseFloat(definition.attributes.getOrDefault(
				"damage",""+config.damage));
		damageMultiplier = Float.parseFloat(definition.attributes.getOrDefault(
				"damageMultiplier",""+config.damageMultiplier));
		// Example: yChainLimit "300" gives chainLimitY -300.
		chainLimitY = -Float.parseFloat(definition.attributes.getOrDefault("yChainLimit","999"));
		spriteScale = getAlphaScale();
		animationName = definition.attributes.getOrDefault("animationName","crusher");
	}
	@Override
	public void onReset() {
		renderer.setLayerByName("environmentalDamage");
		rootBone.setScale(spriteScale);
		((RectCollider) renderer).rect.setAlphaScale(spriteScale);
		active = true;
		activated = true;
		// Every reset forces activated to true and visible to false, whatever a switch set before.
		visible = false;
		updatable=true;
		selectAnimationId();
		skeleton2.setState(animationId, false, -1);
	}
	public final void selectAnimationId() {
		// An unknown animation name leaves animationId unchanged.
		switch(animationName) {
		case "crusher":
			animationId = Ids.SmasherIds.crusher;
			break;
		case "scifiCrusher":
			animationId = Ids.SmasherIds.scifiCrusher;
			break;
		case "hammer1":
			animationId = Ids.SmasherIds.hammer1;
			break;
		case "hammer2":
			animationId = Ids.SmasherIds.hammer2;
			break;
		case "scifiSpike":
			animationId = Ids.SmasherIds.scifiSpike;
			break;
		}
	}
	@Override
	public void validate() {
		if(updating) return;
		updating = true;
		// Disposes the chain bitmap and drops both bone references before base validation;
		// updating blocks re-entry.
		if(chainSprite!=null)
			chainSprite.dispose();
		chainSprite=null;
		bone = null;
		vfxBone = null;
		super.validate();
		updating=false;
	}
	@Override
	public void runCinematicCommand(String commandId, String[] args,Cinematic cinematic) {
		super.runCinematicCommand(commandId, args,cinematic);
		if(commandId.equals("playVFX")) {
			// Spawns the impact VFX at vfxBone and scales it to match the smasher when the spawn
			// returns an actor.
			Actor vfx_ = Vfx.spawnOnSourceCenter(Vfx.smasherImpact, vfxBone, false, 1, this);
			if(vfx_!=null)
			vfx_.setAlphaScale(spriteScale);
		}else if(commandId.equals("activate"))
			activated = args[1].equals("1");
	}
	@Override
	public void onTrackKey(CinematicTrack track, float value,Cinematic cinematic) {
		super.onTrackKey(track, value, cinematic);
		// Only location keys refresh the skeleton and collider here; the collider's bottom is then
		// set to chainLimitY truncated to int.
		if(track.trackType == CinematicTrack.TrackType.LOCATION) {
			skeleton2.unload();
			renderer.updatePosition();
			((RectCollider) renderer).rect.bottom = (int) chainLimitY;
		}
	}
	@Override
	public void drawOverlay(e.b.a.u.r.e_2 batch, Vec3 position) {
	}


}
