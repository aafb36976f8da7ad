/*
 * Describes a visual effect by two integer ids, one plain and one additive, and spawns a pooled
 * actor from it. parse reads a "spine/", "additiveSpine/" or "trailSprite/" prefix to pick a type,
 * or falls back to the caller's default, and create resolves the rest of the string to an id
 * through AnalyticsTracker.resolveId.
 */
package app.stage;

import app.core.AnalyticsTracker;
import game.assets.AdditiveVfx;
import game.assets.Vfx;
import game.core.Actor;
import game.core.PooledActor;
import game.core.Vec3;

public class ActorSpec {
  public int spine, additiveSpine;

  public ActorSpec() {
    spine = 0;
    additiveSpine = 0;
  }

  public static Actor buildActor(ActorSpec p, float x, float y,
      boolean reverse, int layer, float sx, float sy, boolean boundToGround,
      Actor follower, boolean killWhenFinished, e.c.a.e_2 parentBone, int patchRow){
    PooledActor actor = null;
    // The additive id is checked first, so it wins when both ids are set; when both are zero, no
    // actor is made and null is returned.
    if(p.additiveSpine != 0){
      actor = AdditiveVfx.obtainFull(p.additiveSpine, 
              x, y, reverse, layer, sx, sy, boundToGround, 1, 1, 1, 1, 1,
              follower, killWhenFinished, parentBone);
    }
    else if(p.spine != 0){
      actor = Vfx.spawnFull(p.spine, x, y, 
          killWhenFinished, layer, sx, sy, boundToGround,
          1, 1, 1, 1,
          parentBone, follower, false);
    }
    return actor;
  }

  public static Actor buildAt(ActorSpec p, Vec3 at,
      boolean reverse, int layer, float sx, float sy, boolean boundToGround,
      Actor follower, boolean killWhenFinished, e.c.a.e_2 parentBone){
    Actor actor = buildActor(p, at.x, at.y, reverse, layer,
        sx, sy, boundToGround, follower, killWhenFinished, parentBone, -1);
    return actor;
  }

  public static ActorSpec create(String spec, int defaultType){
    ActorSpec part = new ActorSpec();
    // Only types 1 and 2 set an id; any other type, such as 4 from "trailSprite/", leaves both ids
    // at zero.
    if(defaultType == 1){
      part.spine = AnalyticsTracker.resolveId(spec);
    }
    else if(defaultType == 2){
      part.additiveSpine = AnalyticsTracker.resolveId(spec);
    }
    return part;
  }

  public static ActorSpec parseDefault(String spec){
    return parse(spec, 1);
  }

  public static ActorSpec parse(String spec, int defaultType){
    // A null spec or the "---" marker gives null rather than an empty spec.
    if(spec == null || spec.equals("---"))
      return null;

    final String spine = "spine/";
    final String addSpine = "additiveSpine/";
    final String trail = "trailSprite/";
    if(spec.startsWith(spine))
      return create(spec.substring(spine.length()), 1);
    else if(spec.startsWith(addSpine))
      return create(spec.substring(addSpine.length()), 2);
    else if(spec.startsWith(trail))
      return create(spec.substring(trail.length()), 4);
    // Without a known prefix, the whole string is resolved under defaultType; parseDefault passes
    // 1, so "fire" sets spine to resolveId("fire").
    return create(spec, defaultType);
  }
}
