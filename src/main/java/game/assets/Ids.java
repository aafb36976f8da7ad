/*
 * Builds the integer ids that game code compares against or hands to the animation, state and
 * sound systems, grouped into static nested tables. Most fields call id, which passes the field's
 * string to AnalyticsTracker.stringToId. Sound fields call sound, which puts audio/sfx/ in front
 * of the string and passes it to SoundBank.toSoundId, so a value follows from its string and
 * helper, not from the field's name or table. Each table is a class of its own, and its ids are
 * computed together the first time any of its fields is read. Every looked-up id comes from a
 * method call, so none is a compile-time constant and none can be a switch case label. The float
 * margins and the type predicates do no lookup.
 */
package game.assets;

import app.core.AnalyticsTracker;

/**
 * The id tables. An animation, event or state id is the name-to-id lookup of the constant's own
 * name (AnalyticsTracker.stringToId), so a skeleton animation named like the constant has that id.
 * A sound id is SoundBank.toSoundId of the sound's file, audio/sfx/<name>.ogg.
 */
public final class Ids {

    /**
     * Private and empty, so no Ids object is created; every member of Ids is static. The nested
     * tables are separate static classes, each initialized on its own the first time one of its
     * fields is read, not when Ids itself loads.
     */
    private Ids() {
    }

    /**
     * Turns a name into its id by handing it straight to AnalyticsTracker.stringToId. Every id()
     * field below goes through here, so a change to the lookup changes all those ids at once, each
     * table taking the new values when it is first loaded. An exception thrown here during a
     * table's static initialization surfaces as ExceptionInInitializerError, and that table then
     * stays unusable for the rest of the run.
     */
    private static int id(String name) {
        return AnalyticsTracker.stringToId(name);
    }

    /**
     * Builds the path by plain concatenation and passes it to SoundBank.toSoundId: sound("bounce")
     * passes "audio/sfx/bounce". No extension or separator is added here, so any ".ogg" is left to
     * toSoundId, and the name must be the bare stem of a file directly under that folder.
     */
    private static int sound(String name) {
        return SoundBank.toSoundId("audio/sfx/" + name);
    }

    /** How far the 3.55-screen backdrops reach past the top and bottom edges. */
    public static final float MARGIN = 100f;
    /**
     * Holds the same 100f as MARGIN but is a separate constant: changing MARGIN leaves this one,
     * screenMargin, splashMargin and bgOffset at 100f. All five are float literals, so the
     * compiler copies their values into every class that reads them, and those classes must be
     * recompiled after a change here.
     */
    public static final float SAFE_MARGIN = 100f;
    public static final float screenMargin = 100f;
    public static final float splashMargin = 100f;
    public static final float bgOffset = 100f;

    /**
     * Top-level ids, computed when Ids itself is initialized rather than with any nested table.
     * Several repeat strings that tables use again, such as "ACTIVE", "INACTIVE" and "TRIGGER" in
     * CheckPointAnim or "IDLE" in Anim, so each such pair is produced by the same id call on the
     * same name.
     */
    public static final int ACTIVE = id("ACTIVE");
    public static final int buttonActive = id("buttonActive");
    public static final int buttonIdle = id("buttonIdle");
    /**
     * Five prefixes (coconut, default, eagle, pineapple, pumpkin) each get a Bounce, an Explode
     * and a Flight entry, fifteen ids in all. They are listed alphabetically, not grouped by
     * prefix, and defaultType stands apart from the triples.
     */
    public static final int coconutBounce = id("coconutBounce");
    public static final int coconutExplode = id("coconutExplode");
    public static final int coconutFlight = id("coconutFlight");
    public static final int defaultBounce = id("defaultBounce");
    public static final int defaultExplode = id("defaultExplode");
    public static final int defaultFlight = id("defaultFlight");
    public static final int defaultType = id("defaultType");
    public static final int eagleBounce = id("eagleBounce");
    public static final int eagleExplode = id("eagleExplode");
    public static final int eagleFlight = id("eagleFlight");
    public static final int IDLE = id("IDLE");
    public static final int INACTIVE = id("INACTIVE");
    /**
     * The lever and button pairs follow one pattern, an Active and an Idle name each. Adding
     * another switchable object in this style means adding both halves.
     */
    public static final int leverActive = id("leverActive");
    public static final int leverIdle = id("leverIdle");
    public static final int MOVE = id("MOVE");
    public static final int pineappleBounce = id("pineappleBounce");
    public static final int pineappleExplode = id("pineappleExplode");
    public static final int pineappleFlight = id("pineappleFlight");
    /**
     * PLATFORM_IN and PLATFORM_OUT are the only PLATFORM_ names here. They are unrelated to the
     * numeric platform type band that isPlatformType tests.
     */
    public static final int PLATFORM_IN = id("PLATFORM_IN");
    public static final int PLATFORM_OUT = id("PLATFORM_OUT");
    public static final int pumpkinBounce = id("pumpkinBounce");
    public static final int pumpkinExplode = id("pumpkinExplode");
    public static final int pumpkinFlight = id("pumpkinFlight");
    /**
     * RESET and TRIGGER are plain name ids like the rest. Nothing in this file ties them to ACTIVE
     * or INACTIVE.
     */
    public static final int RESET = id("RESET");
    public static final int TRIGGER = id("TRIGGER");

    /**
     * Platform actors (type ids 3000 to 3999) carry the actors that stand on them. Every caller of
     * these predicates asks whether an actor is such a carrier: a parent that is the floor under its
     * child or that an airborne child leaves, or the actor a falling switch lands on. The names
     * differ; the test is this one.
     */
    public static boolean isPlatformType(int typeId) {
        // Half-open range: 3000 and 3999 pass, while 2999 and 4000 fail, and any negative id fails
        // the first comparison. Widening or narrowing the band here changes every predicate below,
        // because each one returns this result unchanged.
        return typeId >= 3000 && typeId < 4000;
    }

    /**
     * Returns isPlatformType's answer without a test of its own, as do the five predicates after
     * it. A caller group that needs a different rule needs its own body here; editing the shared
     * range would move all six together.
     */
    public static boolean isFollowerType(int typeId) {
        return isPlatformType(typeId);
    }

    public static boolean isAttachable(int typeId) {
        return isPlatformType(typeId);
    }

    public static boolean isAerialType(int typeId) {
        return isPlatformType(typeId);
    }

    public static boolean isSolidSurface(int typeId) {
        return isPlatformType(typeId);
    }

    public static boolean isSolidType(int typeId) {
        return isPlatformType(typeId);
    }

    /**
     * Same band as the others: a type id of 3500 gives true and 4200 gives false. This method
     * inherits any change made to isPlatformType.
     */
    public static boolean isPlayerType(int typeId) {
        return isPlatformType(typeId);
    }

    /**
     * Six event ids: bounceExit, charge, chargeDone, the two shieldHit names and stagger. Reading
     * any one of them loads the whole table, so all six lookups run at that moment.
     */
    public static final class Actions {
        public static final int bounceExit = id("bounceExit");
        public static final int charge = id("charge");
        public static final int chargeDone = id("chargeDone");
        public static final int shieldHit = id("shieldHit");
        public static final int shieldHitCharged = id("shieldHitCharged");
        public static final int stagger = id("stagger");
    }

    /**
     * Twelve upper-case ids. DASH_END is built from the same string as Anim.DASH_END, and ATTACK
     * from the same string as AnimIds.ATTACK, so a value alone does not tell which table it was
     * read from.
     */
    public static final class AnglerFishAnims {
        public static final int ATTACK = id("ATTACK");
        public static final int CHASE = id("CHASE");
        public static final int DASH_END = id("DASH_END");
        public static final int DASH_START = id("DASH_START");
        public static final int DEATH = id("DEATH");
        public static final int GLIDE = id("GLIDE");
        public static final int HURT = id("HURT");
        public static final int JUMP = id("JUMP");
        public static final int SUCK = id("SUCK");
        public static final int SUCK_END = id("SUCK_END");
        public static final int SUMMON = id("SUMMON");
        public static final int WALK = id("WALK");
    }

    /**
     * The largest upper-case table. Most names come in START, LOOP and END runs: DELAY, DRAG,
     * PATH, SPIN, SWIM, TRAIL and WAIT. SEQUENCE uses START, MID and END, SWIM adds RESET, RUN has
     * IDLE, LOOP, START, STOP and TURN, DASH goes PREP, GO, END, and SLAM goes START, FALL, LAND.
     * Inside Sounds the simple name Anim means Sounds.Anim, so code there must write Ids.Anim to
     * reach this one.
     */
    public static final class Anim {
        public static final int COUNT_START = id("COUNT_START");
        public static final int DASH_END = id("DASH_END");
        public static final int DASH_GO = id("DASH_GO");
        public static final int DASH_PREP = id("DASH_PREP");
        public static final int DELAY_END = id("DELAY_END");
        public static final int DELAY_LOOP = id("DELAY_LOOP");
        public static final int DELAY_START = id("DELAY_START");
        public static final int DRAG_END = id("DRAG_END");
        public static final int DRAG_LOOP = id("DRAG_LOOP");
        public static final int DRAG_START = id("DRAG_START");
        public static final int IDLE = id("IDLE");
        public static final int PATH_END = id("PATH_END");
        public static final int PATH_LOOP = id("PATH_LOOP");
        public static final int PATH_START = id("PATH_START");
        public static final int PAUSE = id("PAUSE");
        public static final int PROBE = id("PROBE");
        public static final int RUN_IDLE = id("RUN_IDLE");
        public static final int RUN_LOOP = id("RUN_LOOP");
        public static final int RUN_START = id("RUN_START");
        public static final int RUN_STOP = id("RUN_STOP");
        public static final int RUN_TURN = id("RUN_TURN");
        public static final int SEQUENCE_END = id("SEQUENCE_END");
        public static final int SEQUENCE_MID = id("SEQUENCE_MID");
        public static final int SEQUENCE_START = id("SEQUENCE_START");
        public static final int SLAM_FALL = id("SLAM_FALL");
        public static final int SLAM_LAND = id("SLAM_LAND");
        public static final int SLAM_START = id("SLAM_START");
        public static final int SPIN_END = id("SPIN_END");
        public static final int SPIN_LOOP = id("SPIN_LOOP");
        public static final int SPIN_START = id("SPIN_START");
        public static final int SWIM_END = id("SWIM_END");
        public static final int SWIM_LOOP = id("SWIM_LOOP");
        public static final int SWIM_RESET = id("SWIM_RESET");
        public static final int SWIM_START = id("SWIM_START");
        /**
         * SWITCH_A1 to SWITCH_A3 and SWITCH_B1 to SWITCH_B3 are six separate lookups with no
         * arithmetic between them. The numeric suffixes are part of the names, so the ids are not
         * consecutive integers.
         */
        public static final int SWITCH_A1 = id("SWITCH_A1");
        public static final int SWITCH_A2 = id("SWITCH_A2");
        public static final int SWITCH_A3 = id("SWITCH_A3");
        public static final int SWITCH_B1 = id("SWITCH_B1");
        public static final int SWITCH_B2 = id("SWITCH_B2");
        public static final int SWITCH_B3 = id("SWITCH_B3");
        public static final int TRAIL_END = id("TRAIL_END");
        public static final int TRAIL_LOOP = id("TRAIL_LOOP");
        public static final int TRAIL_START = id("TRAIL_START");
        public static final int WAIT_END = id("WAIT_END");
        public static final int WAIT_LOOP = id("WAIT_LOOP");
        public static final int WAIT_START = id("WAIT_START");
        public static final int WALK_LEFT = id("WALK_LEFT");
        public static final int WALK_RIGHT = id("WALK_RIGHT");
    }

    /**
     * Mixes upper snake case (ATTACK_STAND), camel case (idleAnim) and lower case (idlestate) with
     * several very short names. Each field is still id of its own literal, so spelling changes the
     * value: "idleAnim" and "idlestate" are different strings.
     */
    public static final class AnimationIds {
        public static final int A = id("A");
        public static final int appearAnim = id("appearAnim");
        public static final int attachAnim = id("attachAnim");
        public static final int ATTACK_AIR = id("ATTACK_AIR");
        public static final int ATTACK_CROUCH_MOVE = id("ATTACK_CROUCH_MOVE");
        public static final int ATTACK_CROUCH_STILL = id("ATTACK_CROUCH_STILL");
        public static final int ATTACK_MOVE = id("ATTACK_MOVE");
        public static final int ATTACK_STAND = id("ATTACK_STAND");
        public static final int AWAKEN = id("AWAKEN");
        public static final int countdownAnim = id("countdownAnim");
        public static final int countdownIdle = id("countdownIdle");
        public static final int crusherIdle = id("crusherIdle");
        public static final int CRYSTAL_END = id("CRYSTAL_END");
        public static final int CRYSTAL_START = id("CRYSTAL_START");
        public static final int d = id("d");
        public static final int deathAnim = id("deathAnim");
        public static final int DODGE_TRIGGER = id("DODGE_TRIGGER");
        public static final int e_4 = id("e_4");
        public static final int entityAnim = id("entityAnim");
        public static final int f0 = id("f0");
        public static final int fallAnim = id("fallAnim");
        public static final int flyAnim = id("flyAnim");
        public static final int FlyId = id("FlyId");
        public static final int FREEZE = id("FREEZE");
        public static final int g0 = id("g0");
        public static final int ghostJump = id("ghostJump");
        public static final int glideAnim = id("glideAnim");
        public static final int glideGrab = id("glideGrab");
        /**
         * The grab names form one family, GRAB_START, GRAB_HOLD with its AIR and GROUND variants,
         * and GRAB_RELEASE. Beside them sit camel-case grab names (grabAnim, grabHover,
         * grabAltHover, grabIdle, grabMove), which are separate strings and so separate lookups.
         */
        public static final int GRAB_HOLD = id("GRAB_HOLD");
        public static final int GRAB_HOLD_AIR = id("GRAB_HOLD_AIR");
        public static final int GRAB_HOLD_GROUND = id("GRAB_HOLD_GROUND");
        public static final int GRAB_RELEASE = id("GRAB_RELEASE");
        public static final int GRAB_START = id("GRAB_START");
        public static final int grabAltHover = id("grabAltHover");
        public static final int grabAnim = id("grabAnim");
        public static final int grabHover = id("grabHover");
        public static final int grabIdle = id("grabIdle");
        public static final int grabMove = id("grabMove");
        public static final int HANG = id("HANG");
        public static final int hoverAnim = id("hoverAnim");
        public static final int hurt = id("hurt");
        public static final int hurtGhost = id("hurtGhost");
        public static final int IDLE = id("IDLE");
        public static final int IDLE_BREATHE = id("IDLE_BREATHE");
        public static final int IDLE_MOVE = id("IDLE_MOVE");
        public static final int idleAnim = id("idleAnim");
        public static final int idlestate = id("idlestate");
        public static final int J = id("J");
        public static final int K = id("K");
        public static final int K0 = id("K0");
        public static final int L0 = id("L0");
        public static final int landAnim = id("landAnim");
        public static final int launchAnim = id("launchAnim");
        public static final int launchEnd = id("launchEnd");
        public static final int M = id("M");
        public static final int M0 = id("M0");
        public static final int m0 = id("m0");
        public static final int n0 = id("n0");
        public static final int O0 = id("O0");
        public static final int ORBIT_LOOP = id("ORBIT_LOOP");
        public static final int ORBIT_START = id("ORBIT_START");
        public static final int p = id("p");
        public static final int P0 = id("P0");
        public static final int Q0 = id("Q0");
        public static final int REVIVE_AIR = id("REVIVE_AIR");
        public static final int REVIVE_GROUND = id("REVIVE_GROUND");
        public static final int RUN = id("RUN");
        public static final int SKID = id("SKID");
        public static final int skidStart = id("skidStart");
        public static final int skidStop = id("skidStop");
        /**
         * SLIDE has START, OPEN, LOOP, END and RECOVER entries as well as the bare SLIDE, and SKID
         * has the camel-case skidStart and skidStop beside it.
         */
        public static final int SLIDE = id("SLIDE");
        public static final int SLIDE_END = id("SLIDE_END");
        public static final int SLIDE_LOOP = id("SLIDE_LOOP");
        public static final int SLIDE_OPEN = id("SLIDE_OPEN");
        public static final int SLIDE_RECOVER = id("SLIDE_RECOVER");
        public static final int SLIDE_START = id("SLIDE_START");
        public static final int standAnim = id("standAnim");
        public static final int SUMMON_END = id("SUMMON_END");
        public static final int SUMMON_LOOP = id("SUMMON_LOOP");
        public static final int SUMMON_START = id("SUMMON_START");
        public static final int turnIdle = id("turnIdle");
        public static final int turnStart = id("turnStart");
        public static final int vanishAnim = id("vanishAnim");
        public static final int WALK = id("WALK");
        public static final int x = id("x");
        public static final int Y = id("Y");
        public static final int z = id("z");
        public static final int Z = id("Z");

        /**
         * Computes id("fallStart") on every call instead of caching it in a field, so each call
         * reaches AnalyticsTracker.stringToId again. jumpStart, runAnim, run, glideStart and
         * glideIdle below work the same way.
         */
        public static int fallStart() {
            return id("fallStart");
        }

        public static int jumpStart() {
            return id("jumpStart");
        }

        /**
         * Returns the idleAnim field computed when the table loaded, so unlike fallStart it does
         * no lookup. A field and a method can both be named idleAnim because Java keeps field and
         * method names apart.
         */
        public static int idleAnim() {
            return idleAnim;
        }

        public static int runAnim() {
            return id("runAnim");
        }

        /**
         * Same pattern as idleAnim(): it returns the cached launchAnim field without a second
         * lookup.
         */
        public static int launchAnim() {
            return launchAnim;
        }

        /**
         * The string "run" differs from "runAnim" above and from "RUN" in the field list, so the
         * three are separate lookups.
         */
        public static int run() {
            return id("run");
        }

        public static int glideStart() {
            return id("glideStart");
        }

        public static int glideIdle() {
            return id("glideIdle");
        }
    }

    /**
     * The field names differ from the strings they look up: IN is id("in") and PRESSED is
     * id("press"). Renaming a field keeps its value; only changing the string changes the id.
     */
    public static final class AnimFrames {
        public static final int IN = id("in"); // ScreenBooster.onAnimationEnd: stateIdOf("in")
        public static final int PRESSED = id("press"); // and stateIdOf("press")
    }

    /**
     * Upper-case ids split into two sets: a plain set and a PHASE_TWO_ set with its own APPROACH,
     * CHASE, RETREAT and WALK_TO_IDLE names. LEFT_ and RIGHT_ entries mirror each other across
     * RECOVER, SLAM, STUCK and STUCK_HIT, and SMASH_LEFT and SMASH_RIGHT each have a START.
     */
    public static final class AnimIds {
        public static final int ATTACK = id("ATTACK");
        public static final int ATTACK_TO_IDLE = id("ATTACK_TO_IDLE");
        public static final int BARRAGE = id("BARRAGE");
        public static final int BARRAGE_END = id("BARRAGE_END");
        public static final int BARRAGE_START = id("BARRAGE_START");
        public static final int DIE = id("DIE");
        public static final int EMERGE = id("EMERGE");
        public static final int GROUND_SMASH = id("GROUND_SMASH");
        public static final int GROUND_SMASH_END = id("GROUND_SMASH_END");
        public static final int GROUND_SMASH_START = id("GROUND_SMASH_START");
        public static final int HANDS_HOVER = id("HANDS_HOVER");
        public static final int HANDS_RISE = id("HANDS_RISE");
        public static final int HIT = id("HIT");
        public static final int HURT = id("HURT");
        public static final int IDLE = id("IDLE");
        public static final int LEFT_RECOVER = id("LEFT_RECOVER");
        public static final int LEFT_SLAM = id("LEFT_SLAM");
        public static final int LEFT_STUCK = id("LEFT_STUCK");
        public static final int LEFT_STUCK_HIT = id("LEFT_STUCK_HIT");
        public static final int PHASE_TWO_APPROACH = id("PHASE_TWO_APPROACH");
        public static final int PHASE_TWO_ATTACK_TO_IDLE = id("PHASE_TWO_ATTACK_TO_IDLE");
        public static final int PHASE_TWO_CHASE = id("PHASE_TWO_CHASE");
        public static final int PHASE_TWO_DIE = id("PHASE_TWO_DIE");
        public static final int PHASE_TWO_HURT = id("PHASE_TWO_HURT");
        public static final int PHASE_TWO_IDLE = id("PHASE_TWO_IDLE");
        public static final int PHASE_TWO_RETREAT = id("PHASE_TWO_RETREAT");
        public static final int PHASE_TWO_WALK = id("PHASE_TWO_WALK");
        public static final int PHASE_TWO_WALK_TO_IDLE = id("PHASE_TWO_WALK_TO_IDLE");
        public static final int RECOVER = id("RECOVER");
        public static final int RIGHT_RECOVER = id("RIGHT_RECOVER");
        public static final int RIGHT_SLAM = id("RIGHT_SLAM");
        public static final int RIGHT_STUCK = id("RIGHT_STUCK");
        public static final int RIGHT_STUCK_HIT = id("RIGHT_STUCK_HIT");
        public static final int SHOOT_BONE1 = id("SHOOT_BONE1");
        public static final int SHOOT_BONE2 = id("SHOOT_BONE2");
        public static final int SHOOT_BOTH = id("SHOOT_BOTH");
        public static final int SMASH_LEFT = id("SMASH_LEFT");
        public static final int SMASH_LEFT_START = id("SMASH_LEFT_START");
        public static final int SMASH_RIGHT = id("SMASH_RIGHT");
        public static final int SMASH_RIGHT_START = id("SMASH_RIGHT_START");
        public static final int STUCK = id("STUCK");
        public static final int STUCK_HIT = id("STUCK_HIT");
        public static final int SUBMERGE = id("SUBMERGE");
        public static final int SWEEP = id("SWEEP");
        public static final int SWEEP_END = id("SWEEP_END");
        public static final int WALK = id("WALK");
        public static final int WALK_TO_IDLE = id("WALK_TO_IDLE");
    }

    /**
     * Lower-case ids. The parrot names come in numbered pairs (Body, Land and Trigger, each with 1
     * and 2), and spawnedAttack, spawnedDash, spawnedHurt, spawnedIdle and spawnedWalk parallel
     * the plain attack, dash, hurt, idle and walk.
     */
    public static final class animIds {
        public static final int attack = id("attack");
        public static final int batBody = id("batBody");
        public static final int batTrigger = id("batTrigger");
        public static final int dash = id("dash");
        public static final int death = id("death");
        public static final int hurt = id("hurt");
        public static final int idle = id("idle");
        public static final int parrotBody1 = id("parrotBody1");
        public static final int parrotBody2 = id("parrotBody2");
        public static final int parrotLand1 = id("parrotLand1");
        public static final int parrotLand2 = id("parrotLand2");
        public static final int parrotTrigger1 = id("parrotTrigger1");
        public static final int parrotTrigger2 = id("parrotTrigger2");
        public static final int spawnedAttack = id("spawnedAttack");
        public static final int spawnedDash = id("spawnedDash");
        public static final int spawnedHurt = id("spawnedHurt");
        public static final int spawnedIdle = id("spawnedIdle");
        public static final int spawnedWalk = id("spawnedWalk");
        public static final int walk = id("walk");
    }

    /**
     * Lower-case ids whose strings overlap heavily with BearAnim and OstrichAnim (attack, bounce,
     * celebrate, eat, fallen and others), so the shared names come from identical lookups. The
     * landing names add hard and Run variants: landing, landingRun, hardLanding, hardLandingRun.
     */
    public static final class anims {
        public static final int attack = id("attack");
        public static final int bounce = id("bounce");
        public static final int celebrate = id("celebrate");
        public static final int crouch = id("crouch");
        public static final int eat = id("eat");
        public static final int fallen = id("fallen");
        public static final int happy = id("happy");
        public static final int hardLanding = id("hardLanding");
        public static final int hardLandingRun = id("hardLandingRun");
        public static final int heal = id("heal");
        public static final int landing = id("landing");
        public static final int landingRun = id("landingRun");
        public static final int panic = id("panic");
        public static final int recover = id("recover");
        public static final int roll = id("roll");
        public static final int sad = id("sad");
        public static final int settle = id("settle");
        public static final int skid = id("skid");
        public static final int sleep = id("sleep");
        public static final int slump = id("slump");
        public static final int swim = id("swim");
        public static final int touchdown = id("touchdown");
        public static final int turn = id("turn");
    }

    /**
     * Every field holds the lookup id of a stat's name, not the stat's value: attackCooldown is
     * id("attackCooldown"), and no number such as a time or distance is stored in this table.
     */
    public static final class ArmadilloStats {
        public static final int attackCooldown = id("attackCooldown");
        public static final int attackDelay = id("attackDelay");
        public static final int attackRange = id("attackRange");
        public static final int baseDamage = id("baseDamage");
        public static final int bounceForce = id("bounceForce");
        public static final int bulletSpeed = id("bulletSpeed");
        public static final int deathDelay = id("deathDelay");
        public static final int fireInterval = id("fireInterval");
        public static final int gravityScale = id("gravityScale");
        public static final int idleDelay = id("idleDelay");
        public static final int knockback = id("knockback");
        public static final int moveSpeed = id("moveSpeed");
        public static final int patrolDistance = id("patrolDistance");
        public static final int patrolSpeed = id("patrolSpeed");
        public static final int shootDelay = id("shootDelay");
        public static final int stunTime = id("stunTime");
        public static final int turnSpeed = id("turnSpeed");
        public static final int wallCheckDist = id("wallCheckDist");
    }

    /**
     * Layer name ids. bodyLayer, deathLayer and debugLayer use the same strings as the fields of
     * the same names in vultureIds. The hanging layers (body, fly and shadow) have their own three
     * names.
     */
    public static final class batIds {
        public static final int bodyLayer = id("bodyLayer");
        public static final int deathLayer = id("deathLayer");
        public static final int debugLayer = id("debugLayer");
        public static final int fallLayer = id("fallLayer");
        public static final int flyLayer = id("flyLayer");
        public static final int hangingBodyLayer = id("hangingBodyLayer");
        public static final int hangingFlyLayer = id("hangingFlyLayer");
        public static final int hangingShadowLayer = id("hangingShadowLayer");
        public static final int hitLayer = id("hitLayer");
        public static final int idleLayer = id("idleLayer");
        public static final int shootLayer = id("shootLayer");
    }

    /**
     * Seventeen lower-case ids. fallenInitial is the only one absent from the similar anims and
     * OstrichAnim tables; the rest repeat strings used there.
     */
    public static final class BearAnim {
        public static final int attack = id("attack");
        public static final int bounce = id("bounce");
        public static final int celebrate = id("celebrate");
        public static final int eat = id("eat");
        public static final int fallen = id("fallen");
        public static final int fallenInitial = id("fallenInitial");
        public static final int happy = id("happy");
        public static final int heal = id("heal");
        public static final int idle = id("idle");
        public static final int panic = id("panic");
        public static final int roll = id("roll");
        public static final int sad = id("sad");
        public static final int skid = id("skid");
        public static final int sleep = id("sleep");
        public static final int spin = id("spin");
        public static final int swim = id("swim");
        public static final int turn = id("turn");
    }

    /**
     * Inside Beetle the simple names ACTIVE and FREEZE refer to Beetle's own fields, which hide
     * Ids.ACTIVE and any outer FREEZE. Both tables call id("ACTIVE"), so the hiding does not
     * change the number obtained.
     */
    public static final class Beetle {
        public static final int ACTIVE = id("ACTIVE");
        public static final int ACTIVE_ALT = id("ACTIVE_ALT");
        public static final int ALT = id("ALT");
        public static final int FALL = id("FALL");
        public static final int FREEZE = id("FREEZE");
        public static final int JUMP = id("JUMP");
        public static final int RUN = id("RUN");
        public static final int SHELL = id("SHELL");
        public static final int SPAWN = id("SPAWN");
        public static final int STUN = id("STUN");
        public static final int WALK = id("WALK");
    }

    /**
     * Six ...Id names: Piranha and Shark use five of them (all but freezeId), and PufferFish uses
     * four (no freezeId or hurtId). Each table repeats the strings, so the matching fields are
     * built from identical calls.
     */
    public static final class Behaviour {
        public static final int attackId = id("attackId");
        public static final int deathId = id("deathId");
        public static final int freezeId = id("freezeId");
        public static final int hurtId = id("hurtId");
        public static final int idleId = id("idleId");
        public static final int walkId = id("walkId");
    }

    /**
     * Many entries come as start, loop and end runs: startAnim, loopAnim and endAnim with Plain
     * variants for start, stop and end; stun, rest and taunt have their own runs. idleAnim and
     * idleLoopAnim are separate strings.
     */
    public static final class boar {
        public static final int dashAnim = id("dashAnim");
        public static final int dieAnim = id("dieAnim");
        public static final int endAnim = id("endAnim");
        public static final int endPlainAnim = id("endPlainAnim");
        public static final int faceLeftAnim = id("faceLeftAnim");
        public static final int faceRightAnim = id("faceRightAnim");
        public static final int freezeAnim = id("freezeAnim");
        public static final int freezeEndAnim = id("freezeEndAnim");
        public static final int hurtAnim = id("hurtAnim");
        public static final int idleAnim = id("idleAnim");
        public static final int idleLoopAnim = id("idleLoopAnim");
        public static final int loopAnim = id("loopAnim");
        public static final int meleeAnim = id("meleeAnim");
        public static final int meleeStartAnim = id("meleeStartAnim");
        public static final int restAnim = id("restAnim");
        public static final int restLoopAnim = id("restLoopAnim");
        public static final int startAnim = id("startAnim");
        public static final int startPlainAnim = id("startPlainAnim");
        public static final int stopAnim = id("stopAnim");
        public static final int stopPlainAnim = id("stopPlainAnim");
        public static final int stunAnim = id("stunAnim");
        public static final int stunEndAnim = id("stunEndAnim");
        public static final int stunLoopAnim = id("stunLoopAnim");
        public static final int tauntEnd = id("tauntEnd");
        public static final int tauntLoop = id("tauntLoop");
        public static final int tauntStart = id("tauntStart");
        public static final int throwAnim = id("throwAnim");
        public static final int turnAnim = id("turnAnim");
    }

    /**
     * Four lower-case state ids: chase, stomped, stunned and walk.
     */
    public static final class bombStates {
        public static final int chase = id("chase");
        public static final int stomped = id("stomped");
        public static final int stunned = id("stunned");
        public static final int walk = id("walk");
    }

    /**
     * A one-entry table; the launch id is computed only when this class is first read.
     */
    public static final class BoostIds {
        public static final int launch = id("launch");
    }

    /** BoulderEnemy's look per "boulderType": the rolling animation (Index) and the break animation (Id). */
    public static final class BoulderTypes {
        /**
         * Four looks (default, mummy, pyramid and snow), each a pair of an Id and an Index entry.
         * Adding a look means adding both fields, since each half is looked up from its own
         * string.
         */
        public static final int defaultId = id("defaultId");
        public static final int defaultIndex = id("defaultIndex");
        public static final int mummyId = id("mummyId");
        public static final int mummyIndex = id("mummyIndex");
        public static final int pyramidId = id("pyramidId");
        public static final int pyramidIndex = id("pyramidIndex");
        public static final int snowId = id("snowId");
        public static final int snowIndex = id("snowIndex");
    }

    /**
     * breakAnim, collapse, idle and respawn; idle here is the same string as the idle in many
     * other lower-case tables.
     */
    public static final class breakable {
        public static final int breakAnim = id("breakAnim");
        public static final int collapse = id("collapse");
        public static final int idle = id("idle");
        public static final int respawn = id("respawn");
    }

    /**
     * One id, computed when bubbleIds is first read.
     */
    public static final class bubbleIds {
        public static final int bubbleAnim = id("bubbleAnim");
    }

    /**
     * A single defaultAnimation id. This Bullet table is unrelated to BulletAnims and
     * BulletTextures except by name.
     */
    public static final class Bullet {
        public static final int defaultAnimation = id("defaultAnimation");
    }

    /**
     * Rock break has a plain and an Alt entry next to rockIdle, and fireObjectIdle stands alone.
     */
    public static final class BulletAnims {
        public static final int fireObjectIdle = id("fireObjectIdle");
        public static final int rockBreak = id("rockBreak");
        public static final int rockBreakAlt = id("rockBreakAlt");
        public static final int rockIdle = id("rockIdle");
    }

    /**
     * texture and altTexture are name ids. The string "texture" is also looked up in
     * projectileStats.
     */
    public static final class BulletTextures {
        public static final int altTexture = id("altTexture");
        public static final int texture = id("texture");
    }

    /**
     * Holds the same three strings as DirectionAnim (AIR, LAND, WATER), so the two tables yield
     * matching values for matching names.
     */
    public static final class ChallengeNpcAnim {
        public static final int AIR = id("AIR");
        public static final int LAND = id("LAND");
        public static final int WATER = id("WATER");
    }

    /**
     * Mixes case: idle and triggered are lower case, LOOP and START upper case. Each spelling is a
     * separate string, so Checkpoint.idle and an "IDLE" elsewhere are different lookups.
     */
    public static final class Checkpoint {
        public static final int idle = id("idle");
        public static final int LOOP = id("LOOP");
        public static final int START = id("START");
        public static final int triggered = id("triggered");
    }

    /**
     * ACTIVE, INACTIVE and TRIGGER repeat the strings of the top-level Ids fields of those names.
     */
    public static final class CheckPointAnim {
        public static final int ACTIVE = id("ACTIVE");
        public static final int INACTIVE = id("INACTIVE");
        public static final int TRIGGER = id("TRIGGER");
    }

    /**
     * Three lower-case ids: die, hurt and swim.
     */
    public static final class commonFish {
        public static final int die = id("die");
        public static final int hurt = id("hurt");
        public static final int swim = id("swim");
    }

    /**
     * Five upper-case names that SmasherIds spells in camel case ("CRUSHER" against "crusher",
     * "SCIFI_SPIKE" against "scifiSpike"). The strings differ, so the two tables' entries are
     * separate lookups.
     */
    public static final class CrusherAnim {
        public static final int CRUSHER = id("CRUSHER");
        public static final int HAMMER1 = id("HAMMER1");
        public static final int HAMMER2 = id("HAMMER2");
        public static final int SCIFI_CRUSHER = id("SCIFI_CRUSHER");
        public static final int SCIFI_SPIKE = id("SCIFI_SPIKE");
    }

    public static final class dead {
        /**
         * The field is named id and is set by calling the method id. Java resolves the call to
         * Ids.id because field and method names are kept apart, so the initializer does not refer
         * to itself.
         */
        public static final int id = id("id");
    }

    /**
     * As in ArmadilloStats, every entry is the id of a setting's name (animationSpeed, dropChance,
     * tintColor and others), not the setting's value.
     */
    public static final class defaults {
        public static final int animationSpeed = id("animationSpeed");
        public static final int bounceFactor = id("bounceFactor");
        public static final int dropChance = id("dropChance");
        public static final int hitboxType = id("hitboxType");
        public static final int ignoreCollisions = id("ignoreCollisions");
        public static final int layerType = id("layerType");
        public static final int tintColor = id("tintColor");
        public static final int worldType = id("worldType");
    }

    /**
     * Same three strings as ChallengeNpcAnim.
     */
    public static final class DirectionAnim {
        public static final int AIR = id("AIR");
        public static final int LAND = id("LAND");
        public static final int WATER = id("WATER");
    }

    /**
     * Every name carries an ANIM_ prefix, so none of these strings matches the bare names in other
     * tables: ANIM_IDLE is not "IDLE". The jump entries run START, UP, FALL, LAND, and ICE_STONE
     * has a MOVING variant.
     */
    public static final class Dolphin {
        public static final int ANIM_BOUNCE = id("ANIM_BOUNCE");
        public static final int ANIM_FALLEN = id("ANIM_FALLEN");
        public static final int ANIM_HAPPY = id("ANIM_HAPPY");
        public static final int ANIM_HEAL = id("ANIM_HEAL");
        public static final int ANIM_ICE_STONE = id("ANIM_ICE_STONE");
        public static final int ANIM_ICE_STONE_MOVING = id("ANIM_ICE_STONE_MOVING");
        public static final int ANIM_IDLE = id("ANIM_IDLE");
        public static final int ANIM_JUMP_FALL = id("ANIM_JUMP_FALL");
        public static final int ANIM_JUMP_LAND = id("ANIM_JUMP_LAND");
        public static final int ANIM_JUMP_START = id("ANIM_JUMP_START");
        public static final int ANIM_JUMP_UP = id("ANIM_JUMP_UP");
        public static final int ANIM_PANIC = id("ANIM_PANIC");
        public static final int ANIM_ROLL = id("ANIM_ROLL");
        public static final int ANIM_SAD = id("ANIM_SAD");
        public static final int ANIM_SWIM = id("ANIM_SWIM");
    }

    /**
     * Six lower-case ids including spare; the fireplant and honeybee tables also look up "spare".
     */
    public static final class dragonfly {
        public static final int attack = id("attack");
        public static final int death = id("death");
        public static final int hurt = id("hurt");
        public static final int idle = id("idle");
        public static final int shoot = id("shoot");
        public static final int spare = id("spare");
    }

    /**
     * Five lower-case ids. EagleAnim's upper-case names are different strings from these.
     */
    public static final class eagle {
        public static final int death = id("death");
        public static final int hurt = id("hurt");
        public static final int idle = id("idle");
        public static final int move = id("move");
        public static final int shoot = id("shoot");
    }

    /**
     * ATTACK has INTRO and LOOP variants, HIT has an ALT, and DIE and HURT each have a FALL form.
     */
    public static final class EagleAnim {
        public static final int ATTACK = id("ATTACK");
        public static final int ATTACK_INTRO = id("ATTACK_INTRO");
        public static final int ATTACK_LOOP = id("ATTACK_LOOP");
        public static final int DIE = id("DIE");
        public static final int DIE_FALL = id("DIE_FALL");
        public static final int FLAP = id("FLAP");
        public static final int FLY = id("FLY");
        public static final int HIT = id("HIT");
        public static final int HIT_ALT = id("HIT_ALT");
        public static final int HURT_FALL = id("HURT_FALL");
        public static final int REST = id("REST");
    }

    /**
     * Two ids, HATCH and IDLE.
     */
    public static final class EggAnim {
        public static final int HATCH = id("HATCH");
        public static final int IDLE = id("IDLE");
    }

    /**
     * Five upper-case ids; CATAPULT_BOMB and CATAPULT_BOMB_LANDED are two separate strings, not
     * one id with a flag.
     */
    public static final class EnemyBulletConstants {
        public static final int BEE_NEEDLE = id("BEE_NEEDLE");
        public static final int BOAR_ROCK = id("BOAR_ROCK");
        public static final int CATAPULT_BOMB = id("CATAPULT_BOMB");
        public static final int CATAPULT_BOMB_LANDED = id("CATAPULT_BOMB_LANDED");
        public static final int STAFF = id("STAFF");
    }

    /**
     * FLY_OUT_END, FLY_OUT_LOOP and IDLE; this table has no FLY_OUT_START entry.
     */
    public static final class EnemyStates {
        public static final int FLY_OUT_END = id("FLY_OUT_END");
        public static final int FLY_OUT_LOOP = id("FLY_OUT_LOOP");
        public static final int IDLE = id("IDLE");
    }

    /**
     * Two ids, fall and land, which are also looked up in other lower-case tables.
     */
    public static final class falling {
        public static final int fall = id("fall");
        public static final int land = id("land");
    }

    /**
     * Frame-set ids named ...Frames (attack, high, hurt, idle, low) plus spare.
     */
    public static final class fireplant {
        public static final int attackFrames = id("attackFrames");
        public static final int highFrames = id("highFrames");
        public static final int hurtFrames = id("hurtFrames");
        public static final int idleFrames = id("idleFrames");
        public static final int lowFrames = id("lowFrames");
        public static final int spare = id("spare");
    }

    /**
     * One id, FLY_IN.
     */
    public static final class FlyAnims {
        public static final int FLY_IN = id("FLY_IN");
    }

    /**
     * landing, landed and land are three different strings and so three separate lookups,
     * alongside ascend, descend, dive and idle.
     */
    public static final class flying {
        public static final int ascend = id("ascend");
        public static final int descend = id("descend");
        public static final int dive = id("dive");
        public static final int idle = id("idle");
        public static final int land = id("land");
        public static final int landed = id("landed");
        public static final int landing = id("landing");
    }

    /**
     * Four ids; unlike dragonfly and honeybee this table has no idle entry.
     */
    public static final class flyingBug {
        public static final int attack = id("attack");
        public static final int death = id("death");
        public static final int hurt = id("hurt");
        public static final int shoot = id("shoot");
    }

    /**
     * Two ids: idleFrame and selectedState.
     */
    public static final class FrameIds {
        public static final int idleFrame = id("idleFrame");
        public static final int selectedState = id("selectedState");
    }

    /**
     * blow names (Fall, Left, Right) and mouth names (Blow, Down, Idle, Left, Right, Rise) are
     * separate strings, so blowLeft and mouthLeft are distinct lookups.
     */
    public static final class FrogAnim {
        public static final int blowFall = id("blowFall");
        public static final int blowLeft = id("blowLeft");
        public static final int blowRight = id("blowRight");
        public static final int mouthBlow = id("mouthBlow");
        public static final int mouthDown = id("mouthDown");
        public static final int mouthIdle = id("mouthIdle");
        public static final int mouthLeft = id("mouthLeft");
        public static final int mouthRight = id("mouthRight");
        public static final int mouthRise = id("mouthRise");
    }

    /**
     * A single SPEAR_ANIMATION id.
     */
    public static final class GameConstants {
        public static final int SPEAR_ANIMATION = id("SPEAR_ANIMATION");
    }

    /**
     * Eleven panel ids from adIdle to saveMe. enter, idle and quit here are the bare strings,
     * unlike the player-prefixed ones in GameOverPlayer.
     */
    public static final class GameOverPanel {
        public static final int adIdle = id("adIdle");
        public static final int close = id("close");
        public static final int enter = id("enter");
        public static final int exit = id("exit");
        public static final int freeBoard = id("freeBoard");
        public static final int getHelp = id("getHelp");
        public static final int idle = id("idle");
        public static final int payFruits = id("payFruits");
        public static final int quit = id("quit");
        public static final int restart = id("restart");
        public static final int saveMe = id("saveMe");
    }

    /** The character's panel: its own names, since GameOverScreen tells its ends from GameOverPanel's by id. */
    public static final class GameOverPlayer {
        /**
         * enter holds id("playerEnter"), not id("enter"), and the same goes for idle and quit.
         * revive has no counterpart in GameOverPanel.
         */
        public static final int enter = id("playerEnter");
        public static final int idle = id("playerIdle");
        public static final int quit = id("playerQuit");
        public static final int revive = id("revive");
    }

    /**
     * fromAnim and toAnim are looked up like any other name.
     */
    public static final class genieAnim {
        public static final int fromAnim = id("fromAnim");
        public static final int toAnim = id("toAnim");
    }

    /**
     * Upper-case ids plus one camel-case reverseAnim. SHOOT and SINGLE_SHOOT each have START, LOOP
     * and END, and AIR_SHOOT_LOOP stands without a start or an end.
     */
    public static final class GorillaAnims {
        public static final int AIR_SHOOT_LOOP = id("AIR_SHOOT_LOOP");
        public static final int ALERT = id("ALERT");
        public static final int DASH_BACKSTEP = id("DASH_BACKSTEP");
        public static final int DASH_CHARGE = id("DASH_CHARGE");
        public static final int DIE = id("DIE");
        public static final int FALL = id("FALL");
        public static final int HURT = id("HURT");
        public static final int IDLE = id("IDLE");
        public static final int JUMP = id("JUMP");
        public static final int JUMP_START = id("JUMP_START");
        public static final int LAND = id("LAND");
        public static final int MELEE = id("MELEE");
        public static final int RUN = id("RUN");
        public static final int SHOOT_END = id("SHOOT_END");
        public static final int SHOOT_LOOP = id("SHOOT_LOOP");
        public static final int SHOOT_START = id("SHOOT_START");
        public static final int SINGLE_SHOOT_END = id("SINGLE_SHOOT_END");
        public static final int SINGLE_SHOOT_LOOP = id("SINGLE_SHOOT_LOOP");
        public static final int SINGLE_SHOOT_START = id("SINGLE_SHOOT_START");
        public static final int TAUNT = id("TAUNT");
        public static final int WALK = id("WALK");
        public static final int reverseAnim = id("reverseAnim");
    }

    /**
     * Seven kinds (default, egg, ice, iceWorld, lava, round and spiky), each with a Destroy, a
     * Frame and a Graphic entry, twenty-one ids. ice and iceWorld are separate prefixes, so their
     * ids come from different strings.
     */
    public static final class HazardIds {
        public static final int defaultDestroy = id("defaultDestroy");
        public static final int defaultFrame = id("defaultFrame");
        public static final int defaultGraphic = id("defaultGraphic");
        public static final int eggDestroy = id("eggDestroy");
        public static final int eggFrame = id("eggFrame");
        public static final int eggGraphic = id("eggGraphic");
        public static final int iceDestroy = id("iceDestroy");
        public static final int iceFrame = id("iceFrame");
        public static final int iceGraphic = id("iceGraphic");
        public static final int iceWorldDestroy = id("iceWorldDestroy");
        public static final int iceWorldFrame = id("iceWorldFrame");
        public static final int iceWorldGraphic = id("iceWorldGraphic");
        public static final int lavaDestroy = id("lavaDestroy");
        public static final int lavaFrame = id("lavaFrame");
        public static final int lavaGraphic = id("lavaGraphic");
        public static final int roundDestroy = id("roundDestroy");
        public static final int roundFrame = id("roundFrame");
        public static final int roundGraphic = id("roundGraphic");
        public static final int spikyDestroy = id("spikyDestroy");
        public static final int spikyFrame = id("spikyFrame");
        public static final int spikyGraphic = id("spikyGraphic");
    }

    /**
     * Three part ids: bottom, overlay and top.
     */
    public static final class healthBarTypes {
        public static final int bottom = id("bottom");
        public static final int overlay = id("overlay");
        public static final int top = id("top");
    }

    /**
     * Seven lower-case ids, the same set as eagle plus attack and spare.
     */
    public static final class honeybee {
        public static final int attack = id("attack");
        public static final int death = id("death");
        public static final int hurt = id("hurt");
        public static final int idle = id("idle");
        public static final int move = id("move");
        public static final int shoot = id("shoot");
        public static final int spare = id("spare");
    }

    /**
     * Despite the table's name these three are sound ids, built with sound(), so each resolves
     * under audio/sfx/.
     */
    public static final class Input {
        public static final int DIE = sound("DIE");
        public static final int KIMHELP = sound("KIMHELP");
        public static final int NOTSOHUNGRYDAD = sound("NOTSOHUNGRYDAD");
    }

    /**
     * The sound table. Nearly all entries are static sound ids; the nested typeIds uses id()
     * instead, and hintA and hintB are per-object fields. Several accessors return cached fields
     * while others look up on every call.
     */
    public static final class InputIds {
        /**
         * Created during InputIds' static initialization, before the static ids declared after it
         * are assigned, because static fields initialize in textual order. Its construction runs
         * only the hintB and hintA initializers, which call sound and read no static field, so the
         * object is complete. An instance initializer added here that read a static id would see
         * 0.
         */
        public static final InputIds instance = new InputIds();
        public static final int adduClickSound = sound("adduClickSound");
        public static final int AMBIENT_SOUND = sound("AMBIENT_SOUND");
        public static final int attackSound = sound("attackSound");
        public static final int awardReveal = sound("awardReveal");
        public static final int bounce = sound("bounce");
        public static final int boxBounce = sound("boxBounce");
        public static final int boxHit = sound("boxHit");
        public static final int breakSound = sound("breakSound");
        public static final int bulletSound = sound("bulletSound");
        public static final int buttonClick = sound("buttonClick");
        public static final int challengeStart = sound("challengeStart");
        public static final int CHARACTER_SOUND_1 = sound("CHARACTER_SOUND_1");
        public static final int CHARACTER_SOUND_2 = sound("CHARACTER_SOUND_2");
        public static final int chargeSound = sound("chargeSound");
        public static final int collectSound = sound("collectSound");
        public static final int collisionHit = sound("collisionHit");
        public static final int collisionLoopA = sound("collisionLoopA");
        public static final int collisionLoopB = sound("collisionLoopB");
        /**
         * COMMON_SOUND_1 to COMMON_SOUND_18 are listed in text order (1, 10 to 18, then 2 to 9),
         * and the order has no effect because each is its own lookup. The FRUIT, LEVEL, PLAYER,
         * STAGE and UI numbered runs follow the same pattern.
         */
        public static final int COMMON_SOUND_1 = sound("COMMON_SOUND_1");
        public static final int COMMON_SOUND_10 = sound("COMMON_SOUND_10");
        public static final int COMMON_SOUND_11 = sound("COMMON_SOUND_11");
        public static final int COMMON_SOUND_12 = sound("COMMON_SOUND_12");
        public static final int COMMON_SOUND_13 = sound("COMMON_SOUND_13");
        public static final int COMMON_SOUND_14 = sound("COMMON_SOUND_14");
        public static final int COMMON_SOUND_15 = sound("COMMON_SOUND_15");
        public static final int COMMON_SOUND_16 = sound("COMMON_SOUND_16");
        public static final int COMMON_SOUND_17 = sound("COMMON_SOUND_17");
        public static final int COMMON_SOUND_18 = sound("COMMON_SOUND_18");
        public static final int COMMON_SOUND_2 = sound("COMMON_SOUND_2");
        public static final int COMMON_SOUND_3 = sound("COMMON_SOUND_3");
        public static final int COMMON_SOUND_4 = sound("COMMON_SOUND_4");
        public static final int COMMON_SOUND_5 = sound("COMMON_SOUND_5");
        public static final int COMMON_SOUND_6 = sound("COMMON_SOUND_6");
        public static final int COMMON_SOUND_7 = sound("COMMON_SOUND_7");
        public static final int COMMON_SOUND_8 = sound("COMMON_SOUND_8");
        public static final int COMMON_SOUND_9 = sound("COMMON_SOUND_9");
        public static final int deathSound = sound("deathSound");
        /**
         * denied and DENIED are different argument strings, so they are two separate toSoundId
         * lookups. SoundIds.denied uses the same string as this lower-case field.
         */
        public static final int denied = sound("denied");
        public static final int DENIED = sound("DENIED");
        public static final int DOOR_EVENT = sound("DOOR_EVENT");
        public static final int EAGLE_SOUND = sound("EAGLE_SOUND");
        public static final int eggSound = sound("eggSound");
        public static final int ENEMY_SOUND = sound("ENEMY_SOUND");
        public static final int EXIT_REACHED = sound("EXIT_REACHED");
        public static final int explosion1 = sound("explosion1");
        public static final int explosion2 = sound("explosion2");
        public static final int explosion3 = sound("explosion3");
        public static final int FAIL_SOUND = sound("FAIL_SOUND");
        public static final int fireBall = sound("fireBall");
        public static final int fireTrapLoop = sound("fireTrapLoop");
        public static final int fireTrapOff = sound("fireTrapOff");
        public static final int FOUND_SOUND = sound("FOUND_SOUND");
        public static final int freezeSound = sound("freezeSound");
        public static final int FRUIT_SOUND_1 = sound("FRUIT_SOUND_1");
        public static final int FRUIT_SOUND_2 = sound("FRUIT_SOUND_2");
        public static final int FRUIT_SOUND_3 = sound("FRUIT_SOUND_3");
        public static final int FRUIT_SOUND_4 = sound("FRUIT_SOUND_4");
        public static final int FRUIT_SOUND_5 = sound("FRUIT_SOUND_5");
        public static final int FRUIT_SOUND_6 = sound("FRUIT_SOUND_6");
        public static final int FRUIT_SOUND_7 = sound("FRUIT_SOUND_7");
        public static final int gameOver = sound("gameOver");
        public static final int grapple = sound("grapple");
        /**
         * HIT_SOUND and hitSound, like IMPACT and impactSound, differ in spelling and so pass
         * different paths to toSoundId.
         */
        public static final int HIT_SOUND = sound("HIT_SOUND");
        public static final int hitSound = sound("hitSound");
        public static final int HURT_SOUND = sound("HURT_SOUND");
        public static final int IMPACT = sound("IMPACT");
        public static final int impactSound = sound("impactSound");
        public static final int INPUT_A = sound("INPUT_A");
        public static final int laserSound = sound("laserSound");
        public static final int LEVEL_SOUND_1 = sound("LEVEL_SOUND_1");
        public static final int LEVEL_SOUND_2 = sound("LEVEL_SOUND_2");
        public static final int levelClearSound = sound("levelClearSound");
        public static final int magnetSound = sound("magnetSound");
        public static final int n = sound("n");
        public static final int notEnoughFruits = sound("notEnoughFruits");
        public static final int orbitLoopSound = sound("orbitLoopSound");
        public static final int padduClickSound = sound("padduClickSound");
        public static final int pickupSound = sound("pickupSound");
        public static final int PLAYER_SOUND_1 = sound("PLAYER_SOUND_1");
        public static final int PLAYER_SOUND_2 = sound("PLAYER_SOUND_2");
        public static final int PLAYER_SOUND_3 = sound("PLAYER_SOUND_3");
        public static final int PLAYER_SOUND_4 = sound("PLAYER_SOUND_4");
        public static final int PLAYER_SOUND_5 = sound("PLAYER_SOUND_5");
        public static final int popupSound = sound("popupSound");
        public static final int PURCHASED = sound("PURCHASED");
        public static final int REVIVE = sound("REVIVE");
        public static final int rideSound = sound("rideSound");
        public static final int rollingSound = sound("rollingSound");
        public static final int shellSound = sound("shellSound");
        public static final int shootSound = sound("shootSound");
        public static final int SOUND_BOOSTER_CONFIRM = sound("SOUND_BOOSTER_CONFIRM");
        public static final int SOUND_BOOSTER_DEFAULT = sound("SOUND_BOOSTER_DEFAULT");
        public static final int SOUND_BOOSTER_UNLOCK = sound("SOUND_BOOSTER_UNLOCK");
        public static final int SOUND_CLICK = sound("SOUND_CLICK");
        public static final int SOUND_ERROR = sound("SOUND_ERROR");
        public static final int SOUND_EXTRA_HEALTH = sound("SOUND_EXTRA_HEALTH");
        public static final int soundId = sound("soundId");
        public static final int soundOne = sound("soundOne");
        public static final int soundThree = sound("soundThree");
        public static final int soundTwo = sound("soundTwo");
        public static final int SPECIAL_SOUND = sound("SPECIAL_SOUND");
        public static final int STAGE_SOUND_1 = sound("STAGE_SOUND_1");
        public static final int STAGE_SOUND_2 = sound("STAGE_SOUND_2");
        public static final int STAGE_SOUND_3 = sound("STAGE_SOUND_3");
        public static final int STAGE_SOUND_4 = sound("STAGE_SOUND_4");
        public static final int STOMP = sound("STOMP");
        public static final int sumiClickSound = sound("sumiClickSound");
        public static final int swapSound = sound("swapSound");
        public static final int switchSound = sound("switchSound");
        public static final int turnSound = sound("turnSound");
        public static final int UI_SOUND_1 = sound("UI_SOUND_1");
        public static final int UI_SOUND_2 = sound("UI_SOUND_2");
        public static final int UI_SOUND_3 = sound("UI_SOUND_3");
        public static final int UNLOCK_BOARD = sound("UNLOCK_BOARD");
        public static final int UNLOCK_SOUND = sound("UNLOCK_SOUND");
        public static final int victorySound = sound("victorySound");
        public static final int weaponSound = sound("weaponSound");

        public static final class characterSelect {
            /**
             * The only member of characterSelect; it looks up "audio/sfx/characterSelect" on each
             * call instead of caching it.
             */
            public static int getId() {
                return sound("characterSelect");
            }
        }

        public static final class soundIds {
            /**
             * One sound id, reached as InputIds.soundIds.tutorialSoundId.
             */
            public static final int tutorialSoundId = sound("tutorialSoundId");
        }

        public static final class typeIds {
            /**
             * Built with id, not sound, so these three follow the name lookup like the animation
             * tables rather than the audio/sfx path, even though they sit inside the sound table.
             */
            public static final int defaultTypeId = id("defaultTypeId");
            public static final int finishedId = id("finishedId");
            public static final int firstPageId = id("firstPageId");
        }
        /**
         * Instance fields, unlike the rest of InputIds: each new InputIds looks both sounds up
         * again, and instance holds the pair built at class load. hintB is computed before hintA,
         * in declaration order.
         */
        public final int hintB = sound("hintB");
        public final int hintA = sound("hintA");

        /**
         * An instance method that uses neither hintA nor hintB; it looks up "hintSound" afresh on
         * every call, so callers reach it through an object such as instance.
         */
        public int getHintSound() {
            return sound("hintSound");
        }

        /**
         * Looks up on every call; there is no fruitCollectSound field to cache the result, and the
         * sounds table's fruitPickup is a different string.
         */
        public static int fruitCollectSound() {
            return sound("fruitCollectSound");
        }

        /**
         * Calling this static method initializes InputIds first, so padduClickSound already holds
         * its id when SoundBank.load receives it. loadAdduSounds and loadSumiSounds follow the
         * same one-call pattern with their own click ids.
         */
        public static void loadPadduSounds() {
            SoundBank.load(padduClickSound);
        }

        public static void loadAdduSounds() {
            SoundBank.load(adduClickSound);
        }

        public static void loadSumiSounds() {
            SoundBank.load(sumiClickSound);
        }

        /**
         * Per-call lookup of "challengeComplete"; unlike challengeStart it has no cached field.
         */
        public static int challengeComplete() {
            return sound("challengeComplete");
        }

        /**
         * Returns the cached soundId field; turnSound(), pickupSound() and getCollectSound() below
         * also return fields, while challengeComplete and resultSound look up on each call.
         */
        public static int getSoundId() {
            return soundId;
        }

        /**
         * The method and the field share the name turnSound; the return statement reads the field,
         * so no lookup runs here.
         */
        public static int turnSound() {
            return turnSound;
        }

        /**
         * Per-call lookup; nothing here caches "resultSound".
         */
        public static int resultSound() {
            return sound("resultSound");
        }

        public static int pickupSound() {
            return pickupSound;
        }

        public static int getCollectSound() {
            return collectSound;
        }
    }

    /**
     * Three state ids: idle, off and on.
     */
    public static final class LaserNodeStates {
        public static final int idle = id("idle");
        public static final int off = id("off");
        public static final int on = id("on");
    }

    /**
     * Four door-style ids: closed, closing, open and opening. MenuIds spells its settings panel
     * states separately as settingsClosed and so on.
     */
    public static final class layerIds {
        public static final int closed = id("closed");
        public static final int closing = id("closing");
        public static final int open = id("open");
        public static final int opening = id("opening");
    }

    /**
     * One id, active, the same string as in the rotating and sliding platform tables.
     */
    public static final class magnetAnim {
        public static final int active = id("active");
    }

    /**
     * attack has Start and End forms and move has an End form, beside die, freeze, hurt and idle.
     */
    public static final class ManEaterAnim {
        public static final int attack = id("attack");
        public static final int attackEnd = id("attackEnd");
        public static final int attackStart = id("attackStart");
        public static final int die = id("die");
        public static final int freeze = id("freeze");
        public static final int hurt = id("hurt");
        public static final int idle = id("idle");
        public static final int move = id("move");
        public static final int moveEnd = id("moveEnd");
    }

    /**
     * Menu ids: a Pressed id per button, the main and shop idle and intro ids, daily reward Idle
     * and Ready, and four settings panel states. The music, sound and vibration toggles each have
     * an On and an Off pressed id, and ToggleIds reuses four of them under other names.
     */
    public static final class MenuIds {
        public static final int achievementsPressed = id("achievementsPressed");
        public static final int cloudSavePressed = id("cloudSavePressed");
        public static final int creditsPressed = id("creditsPressed");
        public static final int dailyRewardIdle = id("dailyRewardIdle");
        public static final int dailyRewardReady = id("dailyRewardReady");
        public static final int facebookPressed = id("facebookPressed");
        public static final int feedbackPressed = id("feedbackPressed");
        public static final int googlePlusPressed = id("googlePlusPressed");
        public static final int helpPressed = id("helpPressed");
        public static final int leaderboardPressed = id("leaderboardPressed");
        public static final int mainIdle = id("mainIdle");
        public static final int mainIntro = id("mainIntro");
        public static final int moreGamesPressed = id("moreGamesPressed");
        public static final int musicOffPressed = id("musicOffPressed");
        public static final int musicOnPressed = id("musicOnPressed");
        public static final int playPressed = id("playPressed");
        public static final int settingsClosed = id("settingsClosed");
        public static final int settingsClosing = id("settingsClosing");
        public static final int settingsOpen = id("settingsOpen");
        public static final int settingsOpening = id("settingsOpening");
        public static final int shopIdle = id("shopIdle");
        public static final int soundOffPressed = id("soundOffPressed");
        public static final int soundOnPressed = id("soundOnPressed");
        public static final int twitterPressed = id("twitterPressed");
        public static final int vibrationOffPressed = id("vibrationOffPressed");
        public static final int vibrationOnPressed = id("vibrationOnPressed");
    }

    /**
     * Three ids: attack, fly and ground.
     */
    public static final class mine {
        public static final int attack = id("attack");
        public static final int fly = id("fly");
        public static final int ground = id("ground");
    }

    /**
     * Four ids: die, hurt, patrol and stand.
     */
    public static final class mineCart {
        public static final int die = id("die");
        public static final int hurt = id("hurt");
        public static final int patrol = id("patrol");
        public static final int stand = id("stand");
    }

    /**
     * Three parallel sets: plain names, PATROL_ names (DIE, FIRST_OUT, HURT, HURT_RECOVER, WALK)
     * and SHOOT_ names (START, END, FIRST_OUT), plus SHOOT itself. IN_AT_PLAYER is a separate
     * string from IN.
     */
    public static final class Mole {
        public static final int DIE = id("DIE");
        public static final int FIRST_OUT = id("FIRST_OUT");
        public static final int HIDE = id("HIDE");
        public static final int HURT = id("HURT");
        public static final int HURT_RECOVER = id("HURT_RECOVER");
        public static final int IDLE = id("IDLE");
        public static final int IN = id("IN");
        public static final int IN_AT_PLAYER = id("IN_AT_PLAYER");
        public static final int OUT = id("OUT");
        public static final int PATROL_DIE = id("PATROL_DIE");
        public static final int PATROL_FIRST_OUT = id("PATROL_FIRST_OUT");
        public static final int PATROL_HURT = id("PATROL_HURT");
        public static final int PATROL_HURT_RECOVER = id("PATROL_HURT_RECOVER");
        public static final int PATROL_WALK = id("PATROL_WALK");
        public static final int SHOOT = id("SHOOT");
        public static final int SHOOT_END = id("SHOOT_END");
        public static final int SHOOT_FIRST_OUT = id("SHOOT_FIRST_OUT");
        public static final int SHOOT_START = id("SHOOT_START");
    }

    /**
     * Holds pairs that differ only by an Anim suffix (death and deathAnim, hurt and hurtAnim, idle
     * and idleAnim, move and moveAnim, stun and stunAnim); each half is its own string and lookup.
     * The summon entries run Start, Loop, End and Finish.
     */
    public static final class MonkeyAnims {
        public static final int altIdle = id("altIdle");
        public static final int attackAnim = id("attackAnim");
        public static final int bounce = id("bounce");
        public static final int bounceDone = id("bounceDone");
        public static final int bounceEnd = id("bounceEnd");
        public static final int bounceLoop = id("bounceLoop");
        public static final int bounceOut = id("bounceOut");
        public static final int callHelp = id("callHelp");
        public static final int chaseAnim = id("chaseAnim");
        public static final int death = id("death");
        public static final int deathAnim = id("deathAnim");
        public static final int defaultAnim = id("defaultAnim");
        public static final int die = id("die");
        public static final int extraAnim = id("extraAnim");
        public static final int fallAnim = id("fallAnim");
        public static final int fleeAnim = id("fleeAnim");
        public static final int hiddenAnim = id("hiddenAnim");
        public static final int hit = id("hit");
        public static final int hitAnim = id("hitAnim");
        public static final int hurt = id("hurt");
        public static final int hurtAnim = id("hurtAnim");
        public static final int idle = id("idle");
        public static final int idleAnim = id("idleAnim");
        public static final int jumpAnim = id("jumpAnim");
        public static final int landAnim = id("landAnim");
        public static final int move = id("move");
        public static final int moveAnim = id("moveAnim");
        public static final int roll = id("roll");
        public static final int spawnAnim = id("spawnAnim");
        public static final int stun = id("stun");
        public static final int stunAnim = id("stunAnim");
        public static final int stunEnter = id("stunEnter");
        public static final int stunned = id("stunned");
        public static final int summonEndAnim = id("summonEndAnim");
        public static final int summonFinishAnim = id("summonFinishAnim");
        public static final int summonLoopAnim = id("summonLoopAnim");
        public static final int summonStartAnim = id("summonStartAnim");
        public static final int turnAnim = id("turnAnim");
        public static final int walk = id("walk");
    }

    /**
     * EYEBALL has LEFT, RIGHT and BOTH, each with an END, LASER runs START, LOOP and END, and HURT
     * comes in BACK, FRONT and TOP.
     */
    public static final class MummyAnims {
        public static final int ATTACK = id("ATTACK");
        public static final int DIE = id("DIE");
        public static final int ENTRY = id("ENTRY");
        public static final int EYEBALL_BOTH = id("EYEBALL_BOTH");
        public static final int EYEBALL_BOTH_END = id("EYEBALL_BOTH_END");
        public static final int EYEBALL_LEFT = id("EYEBALL_LEFT");
        public static final int EYEBALL_LEFT_END = id("EYEBALL_LEFT_END");
        public static final int EYEBALL_RIGHT = id("EYEBALL_RIGHT");
        public static final int EYEBALL_RIGHT_END = id("EYEBALL_RIGHT_END");
        public static final int HURT_BACK = id("HURT_BACK");
        public static final int HURT_FRONT = id("HURT_FRONT");
        public static final int HURT_TOP = id("HURT_TOP");
        public static final int IDLE = id("IDLE");
        public static final int LASER_END = id("LASER_END");
        public static final int LASER_LOOP = id("LASER_LOOP");
        public static final int LASER_START = id("LASER_START");
        public static final int STOMP_LEFT = id("STOMP_LEFT");
        public static final int STOMP_RIGHT = id("STOMP_RIGHT");
        public static final int STUCK = id("STUCK");
        public static final int STUCK_LEFT = id("STUCK_LEFT");
        public static final int STUCK_RIGHT = id("STUCK_RIGHT");
    }

    /**
     * The broadest of the lower-case character tables; jumpStart here is the same string as the
     * jumpStart fields of PlayerAnimations and spider, and the jumpStart() accessor in
     * AnimationIds.
     */
    public static final class OstrichAnim {
        public static final int attack = id("attack");
        public static final int bounce = id("bounce");
        public static final int celebrate = id("celebrate");
        public static final int ducking = id("ducking");
        public static final int eat = id("eat");
        public static final int fallen = id("fallen");
        public static final int glide = id("glide");
        public static final int happy = id("happy");
        public static final int heal = id("heal");
        public static final int idle = id("idle");
        public static final int jumpEnd = id("jumpEnd");
        public static final int jumpStart = id("jumpStart");
        public static final int landing = id("landing");
        public static final int panic = id("panic");
        public static final int rest = id("rest");
        public static final int roll = id("roll");
        public static final int run = id("run");
        public static final int sad = id("sad");
        public static final int skid = id("skid");
        public static final int sleep = id("sleep");
        public static final int spin = id("spin");
        public static final int swim = id("swim");
        public static final int turn = id("turn");
        public static final int walk = id("walk");
    }

    /**
     * Offer ids. Several names have an Alt, a numbered or a Free variant (starterPack,
     * starterPackAlt, starterPackFree), and each variant is a distinct string.
     */
    public static final class PackFrames {
        public static final int bigSaverPack = id("bigSaverPack");
        public static final int dailyComboDeal = id("dailyComboDeal");
        public static final int fruitDeal1 = id("fruitDeal1");
        public static final int fruitDeal2 = id("fruitDeal2");
        public static final int fruitSupplyPack = id("fruitSupplyPack");
        public static final int goldenFruitDeal1 = id("goldenFruitDeal1");
        public static final int goldenFruitDeal2 = id("goldenFruitDeal2");
        public static final int goldenFruitSupplyPack = id("goldenFruitSupplyPack");
        public static final int padduPack = id("padduPack");
        public static final int padduPackAlt = id("padduPackAlt");
        public static final int skillsPack = id("skillsPack");
        public static final int starterPack = id("starterPack");
        public static final int starterPackAlt = id("starterPackAlt");
        public static final int starterPackFree = id("starterPackFree");
        public static final int sumiPack = id("sumiPack");
        public static final int superSaverPack = id("superSaverPack");
        public static final int superSaverPackAlt = id("superSaverPackAlt");
        public static final int supplyPackIndia = id("supplyPackIndia");
        public static final int utilityDeal = id("utilityDeal");
        public static final int utilityPack = id("utilityPack");
        public static final int wandererPack = id("wandererPack");
        public static final int weekendComboDeal = id("weekendComboDeal");
        public static final int weekendFruitDeal1 = id("weekendFruitDeal1");
        public static final int weekendGoldenFruitDeal1 = id("weekendGoldenFruitDeal1");
        public static final int weekendUtilityDeal = id("weekendUtilityDeal");
    }

    /**
     * Upper-case pause-screen ids: MERIT and SETTINGS each have OPEN and CLOSE, the toggles have
     * ON and OFF, and RESUME has a separate RESUME_REQUEST.
     */
    public static final class PauseIds {
        public static final int ACHIEVEMENTS = id("ACHIEVEMENTS");
        public static final int CLOSED = id("CLOSED");
        public static final int CONTROLS = id("CONTROLS");
        public static final int ENTER = id("ENTER");
        public static final int FEEDBACK = id("FEEDBACK");
        public static final int LEADERBOARD = id("LEADERBOARD");
        public static final int MERIT_CLOSE = id("MERIT_CLOSE");
        public static final int MERIT_OPEN = id("MERIT_OPEN");
        public static final int MERIT_VIEW = id("MERIT_VIEW");
        public static final int MUSIC_OFF = id("MUSIC_OFF");
        public static final int MUSIC_ON = id("MUSIC_ON");
        public static final int PANEL_ALT = id("PANEL_ALT");
        public static final int QUIT_REQUEST = id("QUIT_REQUEST");
        public static final int RESTART_CONFIRM = id("RESTART_CONFIRM");
        public static final int RESUME = id("RESUME");
        public static final int RESUME_REQUEST = id("RESUME_REQUEST");
        public static final int SETTINGS_CLOSE = id("SETTINGS_CLOSE");
        public static final int SETTINGS_MAIN = id("SETTINGS_MAIN");
        public static final int SETTINGS_OPEN = id("SETTINGS_OPEN");
        public static final int SETTINGS_SUB = id("SETTINGS_SUB");
        public static final int SHOP = id("SHOP");
        public static final int SOCIAL_ROOT = id("SOCIAL_ROOT");
        public static final int SOUND_OFF = id("SOUND_OFF");
        public static final int SOUND_ON = id("SOUND_ON");
        public static final int VIBRATION_OFF = id("VIBRATION_OFF");
        public static final int VIBRATION_ON = id("VIBRATION_ON");
    }

    /**
     * shoot has Start and End forms, and the idle state is split into idleAwake and idleSleep.
     */
    public static final class PeashooterAnim {
        public static final int freeze = id("freeze");
        public static final int hurt = id("hurt");
        public static final int idleAwake = id("idleAwake");
        public static final int idleSleep = id("idleSleep");
        public static final int shoot = id("shoot");
        public static final int shootEnd = id("shootEnd");
        public static final int shootStart = id("shootStart");
    }

    /**
     * SLIDE runs START, plain and END, and HURT and AIR each have a second form (HURT_RECOVER,
     * AIR_HURT).
     */
    public static final class Penguin {
        public static final int AIR = id("AIR");
        public static final int AIR_HURT = id("AIR_HURT");
        public static final int DIE = id("DIE");
        public static final int HURT = id("HURT");
        public static final int HURT_RECOVER = id("HURT_RECOVER");
        public static final int IDLE = id("IDLE");
        public static final int SLIDE = id("SLIDE");
        public static final int SLIDE_END = id("SLIDE_END");
        public static final int SLIDE_START = id("SLIDE_START");
        public static final int WALK = id("WALK");
    }

    /**
     * land and landAir, glide and glideMove are separate strings; the rest repeat names used in
     * other lower-case tables.
     */
    public static final class PetAnims {
        public static final int attack = id("attack");
        public static final int boomerang = id("boomerang");
        public static final int bounce = id("bounce");
        public static final int dive = id("dive");
        public static final int fall = id("fall");
        public static final int fallen = id("fallen");
        public static final int flap = id("flap");
        public static final int glide = id("glide");
        public static final int glideMove = id("glideMove");
        public static final int happy = id("happy");
        public static final int land = id("land");
        public static final int landAir = id("landAir");
        public static final int panic = id("panic");
        public static final int roll = id("roll");
        public static final int sad = id("sad");
        public static final int skid = id("skid");
        public static final int swim = id("swim");
        public static final int turn = id("turn");
    }

    /**
     * collect and picked are different strings, so these two ids differ by lookup, not by a flag.
     */
    public static final class PickupIds {
        public static final int collect = id("collect");
        public static final int idle = id("idle");
        public static final int picked = id("picked");
    }

    /**
     * ACTIVE repeats the top-level Ids.ACTIVE string; COLLECTED and DESTROYED appear only here.
     */
    public static final class PickupStates {
        public static final int ACTIVE = id("ACTIVE");
        public static final int COLLECTED = id("COLLECTED");
        public static final int DESTROYED = id("DESTROYED");
    }

    /**
     * Five ...Id names shared with Shark and Behaviour.
     */
    public static final class Piranha {
        public static final int attackId = id("attackId");
        public static final int deathId = id("deathId");
        public static final int hurtId = id("hurtId");
        public static final int idleId = id("idleId");
        public static final int walkId = id("walkId");
    }

    /**
     * jump has Start and Loop forms, and idle and run each have a Holding form.
     */
    public static final class PlayerAnimations {
        public static final int fall = id("fall");
        public static final int floatIdle = id("floatIdle");
        public static final int ghostJump = id("ghostJump");
        public static final int grab = id("grab");
        public static final int grabHandle = id("grabHandle");
        public static final int idle = id("idle");
        public static final int idleHolding = id("idleHolding");
        public static final int jump = id("jump");
        public static final int jumpLoop = id("jumpLoop");
        public static final int jumpStart = id("jumpStart");
        public static final int land = id("land");
        public static final int runHolding = id("runHolding");
        public static final int runStart = id("runStart");
        public static final int slideExit = id("slideExit");

        /**
         * Looks up "runLoop" on each call; unlike runStart it has no field.
         */
        public static int runLoop() {
            return id("runLoop");
        }
    }

    /**
     * The hurt entry is split into hurtLeft and hurtRight.
     */
    public static final class poisonPlant {
        public static final int attack = id("attack");
        public static final int die = id("die");
        public static final int hurtLeft = id("hurtLeft");
        public static final int hurtRight = id("hurtRight");
        public static final int idle = id("idle");
    }

    /**
     * Most pickups come as an Id and a Target pair (axe, bolas, boomerang and so on). multiEggId,
     * singleEggId, watchAdEggId and watchAdEggOpenId have no Target, and small, medium and large
     * stand alone beside the sized health pairs.
     */
    public static final class PowerUpIds {
        public static final int axeId = id("axeId");
        public static final int axeTarget = id("axeTarget");
        public static final int bolasId = id("bolasId");
        public static final int bolasTarget = id("bolasTarget");
        public static final int boomerangId = id("boomerangId");
        public static final int boomerangTarget = id("boomerangTarget");
        public static final int fbShareId = id("fbShareId");
        public static final int fbShareTarget = id("fbShareTarget");
        public static final int femaleGenieId = id("femaleGenieId");
        public static final int femaleGenieTarget = id("femaleGenieTarget");
        public static final int fireAxeId = id("fireAxeId");
        public static final int fireAxeTarget = id("fireAxeTarget");
        public static final int fireStoneId = id("fireStoneId");
        public static final int fireStoneTarget = id("fireStoneTarget");
        public static final int fruitBasketId = id("fruitBasketId");
        public static final int fruitBasketTarget = id("fruitBasketTarget");
        public static final int glideLeafId = id("glideLeafId");
        public static final int glideLeafTarget = id("glideLeafTarget");
        public static final int iceAxeId = id("iceAxeId");
        public static final int iceAxeTarget = id("iceAxeTarget");
        public static final int iceStoneId = id("iceStoneId");
        public static final int iceStoneTarget = id("iceStoneTarget");
        public static final int large = id("large");
        public static final int largeHealthId = id("largeHealthId");
        public static final int largeHealthTarget = id("largeHealthTarget");
        public static final int magnetId = id("magnetId");
        public static final int magnetTarget = id("magnetTarget");
        public static final int maleGenieId = id("maleGenieId");
        public static final int maleGenieTarget = id("maleGenieTarget");
        public static final int medium = id("medium");
        public static final int mediumHealthId = id("mediumHealthId");
        public static final int mediumHealthTarget = id("mediumHealthTarget");
        public static final int multiEggId = id("multiEggId");
        public static final int oneUpId = id("oneUpId");
        public static final int oneUpTarget = id("oneUpTarget");
        public static final int singleEggId = id("singleEggId");
        public static final int small = id("small");
        public static final int smallHealthId = id("smallHealthId");
        public static final int smallHealthTarget = id("smallHealthTarget");
        public static final int stoneId = id("stoneId");
        public static final int stoneTarget = id("stoneTarget");
        public static final int threeUpId = id("threeUpId");
        public static final int threeUpTarget = id("threeUpTarget");
        public static final int twoUpId = id("twoUpId");
        public static final int twoUpTarget = id("twoUpTarget");
        public static final int watchAdEggId = id("watchAdEggId");
        public static final int watchAdEggOpenId = id("watchAdEggOpenId");
    }

    /**
     * fireBig has Start, Loop and End.
     */
    public static final class Projectile {
        public static final int fireBigEnd = id("fireBigEnd");
        public static final int fireBigLoop = id("fireBigLoop");
        public static final int fireBigStart = id("fireBigStart");
    }

    /**
     * Mixes camel-case and upper-case ids (ICICLE, MOLE). Its name differs from projectileStats
     * only by the capital letter, and the two are separate tables with no overlapping strings.
     */
    public static final class ProjectileStats {
        public static final int appear = id("appear");
        public static final int axe = id("axe");
        public static final int bolas = id("bolas");
        public static final int boomerang = id("boomerang");
        public static final int crabBullet = id("crabBullet");
        public static final int crabBulletNoFlip = id("crabBulletNoFlip");
        public static final int defaultAnim = id("defaultAnim");
        public static final int defaultState = id("defaultState");
        public static final int dolphinWave = id("dolphinWave");
        public static final int explodeAnim = id("explodeAnim");
        public static final int fireAxe = id("fireAxe");
        public static final int fireBulletState = id("fireBulletState");
        public static final int fireStone = id("fireStone");
        public static final int hitAnim = id("hitAnim");
        public static final int iceAxeAnim = id("iceAxeAnim");
        public static final int iceStoneAnim = id("iceStoneAnim");
        public static final int ICICLE = id("ICICLE");
        public static final int interactableAnim = id("interactableAnim");
        public static final int launchAnim = id("launchAnim");
        public static final int MOLE = id("MOLE");
        public static final int poisonState = id("poisonState");
        public static final int seagullState = id("seagullState");
        public static final int spawnAnim = id("spawnAnim");
        public static final int spikyBombExplode = id("spikyBombExplode");
        public static final int spikyBombIdle = id("spikyBombIdle");
        public static final int stoneAnim = id("stoneAnim");
        public static final int thrownAnim = id("thrownAnim");
    }

    /**
     * As with the other stat-named tables, each entry is the id of a name such as damage or speed,
     * not the number itself.
     */
    public static final class projectileStats {
        public static final int count = id("count");
        public static final int damage = id("damage");
        public static final int lifetime = id("lifetime");
        public static final int range = id("range");
        public static final int scale = id("scale");
        public static final int shootEnd = id("shootEnd");
        public static final int shootRepeat = id("shootRepeat");
        public static final int shootStart = id("shootStart");
        public static final int speed = id("speed");
        public static final int spread = id("spread");
        public static final int texture = id("texture");
    }

    /**
     * Four ...Id names; this table has no hurtId.
     */
    public static final class PufferFish {
        public static final int attackId = id("attackId");
        public static final int deathId = id("deathId");
        public static final int idleId = id("idleId");
        public static final int walkId = id("walkId");
    }

    public static final class purchaseSounds {
        /**
         * Two sound ids, accepted and declined, resolved under audio/sfx/.
         */
        public static final int accepted = sound("accepted");
        public static final int declined = sound("declined");
    }

    /**
     * Five upper-case ids: CAGE, DEAD, HURT, IDLE and RESCUE.
     */
    public static final class RescueAnim {
        public static final int CAGE = id("CAGE");
        public static final int DEAD = id("DEAD");
        public static final int HURT = id("HURT");
        public static final int IDLE = id("IDLE");
        public static final int RESCUE = id("RESCUE");
    }

    /** The rhino boss's animation ids (RhinoBoss.setupSounds reads them; every one is played or compared as an animation). */
    public static final class RhinoAnims {
        /**
         * Listed in two runs: an alphabetical block ending at wallDamage, then further ids from
         * attackEvent on in no set order. The order has no effect because each field calls id on
         * its own literal and reads no other field.
         */
        public static final int attack = id("attack");
        public static final int attackRange = id("attackRange");
        public static final int baseDamage = id("baseDamage");
        public static final int bodyHeight = id("bodyHeight");
        public static final int bodyWidth = id("bodyWidth");
        public static final int chargeTime = id("chargeTime");
        public static final int crashTime = id("crashTime");
        public static final int dash = id("dash");
        public static final int dashSpeedMultiplier = id("dashSpeedMultiplier");
        public static final int dashStop = id("dashStop");
        public static final int dashTime = id("dashTime");
        public static final int death = id("death");
        public static final int freezeTime = id("freezeTime");
        public static final int hammerPower = id("hammerPower");
        public static final int hammerRange = id("hammerRange");
        public static final int hammerReach = id("hammerReach");
        public static final int hitCooldownTime = id("hitCooldownTime");
        public static final int hitRecoveryTime = id("hitRecoveryTime");
        public static final int hitStunTime = id("hitStunTime");
        public static final int hurt = id("hurt");
        public static final int idle = id("idle");
        public static final int idleTime = id("idleTime");
        public static final int jump = id("jump");
        public static final int knockbackTime = id("knockbackTime");
        public static final int land = id("land");
        public static final int roar = id("roar");
        public static final int shockTime = id("shockTime");
        public static final int shoot = id("shoot");
        public static final int sightRange = id("sightRange");
        public static final int slideTime = id("slideTime");
        public static final int smash = id("smash");
        public static final int spawn = id("spawn");
        public static final int step = id("step");
        public static final int stompRadius = id("stompRadius");
        public static final int stunDuration = id("stunDuration");
        public static final int variant = id("variant");
        public static final int walk = id("walk");
        public static final int walkTime = id("walkTime");
        public static final int walkTimer = id("walkTimer");
        public static final int wallDamage = id("wallDamage");
        public static final int attackEvent = id("attackEvent");
        public static final int ballStart = id("ballStart");
        public static final int ballRoll = id("ballRoll");
        public static final int ballStop = id("ballStop");
        public static final int throwState = id("throwState");
        public static final int releaseState = id("releaseState");
        public static final int finishAnim = id("finishAnim");
        public static final int holdAnim = id("holdAnim");
        public static final int immuneStartAnim = id("immuneStartAnim");
        public static final int immuneEndAnim = id("immuneEndAnim");
        public static final int pullStartAnim = id("pullStartAnim");
        public static final int pullHoldAnim = id("pullHoldAnim");
        public static final int pullEndAnim = id("pullEndAnim");
        public static final int launchAnim = id("launchAnim");
        public static final int aimAnim = id("aimAnim");
        public static final int prepareAnim = id("prepareAnim");
        public static final int swingAnim = id("swingAnim");
        public static final int smashAnim = id("smashAnim");
        public static final int hurtDamageFactor = id("hurtDamageFactor");
        public static final int returnSmashAnim = id("returnSmashAnim");
        public static final int returnAnim = id("returnAnim");
        public static final int returnEvent = id("returnEvent");
        public static final int pullAnim = id("pullAnim");
        public static final int releaseAnim = id("releaseAnim");
        public static final int restAnim = id("restAnim");
        public static final int waitAnim = id("waitAnim");
    }

    /**
     * active and idle, the same two strings as SlidingPlatformAnim.
     */
    public static final class RotatingPlatformAnim {
        public static final int active = id("active");
        public static final int idle = id("idle");
    }

    /**
     * Most entries have a WithVideo twin (close, fruits, idle, intro), and watchVideo stands
     * alone.
     */
    public static final class SaveMe {
        public static final int close = id("close");
        public static final int closeWithVideo = id("closeWithVideo");
        public static final int fruits = id("fruits");
        public static final int fruitsWithVideo = id("fruitsWithVideo");
        public static final int idle = id("idle");
        public static final int idleWithVideo = id("idleWithVideo");
        public static final int intro = id("intro");
        public static final int introWithVideo = id("introWithVideo");
        public static final int watchVideo = id("watchVideo");
    }

    /**
     * hurt and hurtBack are separate strings, beside die, idle, melee and patrol.
     */
    public static final class scorpion {
        public static final int die = id("die");
        public static final int hurt = id("hurt");
        public static final int hurtBack = id("hurtBack");
        public static final int idle = id("idle");
        public static final int melee = id("melee");
        public static final int patrol = id("patrol");
    }

    /**
     * Eight upper-case ids; ACTIVE and MOVE repeat top-level Ids strings.
     */
    public static final class Seagull {
        public static final int ACTIVE = id("ACTIVE");
        public static final int ATTACK = id("ATTACK");
        public static final int DEATH = id("DEATH");
        public static final int DEFAULT = id("DEFAULT");
        public static final int HURT = id("HURT");
        public static final int IDLE = id("IDLE");
        public static final int MOVE = id("MOVE");
        public static final int SPAWN = id("SPAWN");
    }

    /**
     * Same five ...Id names as Piranha.
     */
    public static final class Shark {
        public static final int attackId = id("attackId");
        public static final int deathId = id("deathId");
        public static final int hurtId = id("hurtId");
        public static final int idleId = id("idleId");
        public static final int walkId = id("walkId");
    }

    /**
     * active and idle, as in RotatingPlatformAnim.
     */
    public static final class SlidingPlatformAnim {
        public static final int active = id("active");
        public static final int idle = id("idle");
    }

    /**
     * Slot state ids: selecting, selected, deselecting, unselected and locked.
     */
    public static final class SlotIds {
        public static final int deselecting = id("deselecting");
        public static final int locked = id("locked");
        public static final int selected = id("selected");
        public static final int selecting = id("selecting");
        public static final int unselected = id("unselected");
    }

    /**
     * Camel-case strings, distinct from CrusherAnim's upper-case ones.
     */
    public static final class SmasherIds {
        public static final int crusher = id("crusher");
        public static final int hammer1 = id("hammer1");
        public static final int hammer2 = id("hammer2");
        public static final int scifiCrusher = id("scifiCrusher");
        public static final int scifiSpike = id("scifiSpike");
    }

    /**
     * Six ...Id names; frameId and standId appear here but not in Behaviour.
     */
    public static final class snail {
        public static final int dieId = id("dieId");
        public static final int fallId = id("fallId");
        public static final int frameId = id("frameId");
        public static final int hurtId = id("hurtId");
        public static final int standId = id("standId");
        public static final int walkId = id("walkId");
    }

    /**
     * basic, hang and patrol variants for attack and idle, with hangDie, hangStand and patrolWalk
     * beside the plain die, hurt and stand.
     */
    public static final class snake {
        public static final int basicAttack = id("basicAttack");
        public static final int basicIdle = id("basicIdle");
        public static final int die = id("die");
        public static final int hangAttack = id("hangAttack");
        public static final int hangDie = id("hangDie");
        public static final int hangIdle = id("hangIdle");
        public static final int hangStand = id("hangStand");
        public static final int hurt = id("hurt");
        public static final int patrolAttack = id("patrolAttack");
        public static final int patrolIdle = id("patrolIdle");
        public static final int patrolWalk = id("patrolWalk");
        public static final int stand = id("stand");
    }

    /**
     * Five sound ids; denied repeats InputIds.denied's string.
     */
    public static final class SoundIds {
        public static final int CRAB_BULLET = sound("CRAB_BULLET");
        public static final int denied = sound("denied");
        public static final int MUMMY_HIT = sound("MUMMY_HIT");
        public static final int ORB_LOOP = sound("ORB_LOOP");
        public static final int success = sound("success");
    }

    /**
     * Sound ids at this level, but its nested tables mix helpers: jellyfish, Anim, FrameSet and
     * barType use id(), and only ids uses sound().
     */
    public static final class Sounds {
        public static final int BOOM_SFX = sound("BOOM_SFX");
        public static final int purchase = sound("purchase");
        public static final int rockBounce = sound("rockBounce");

        /**
         * Built with id, not sound, although the table sits inside Sounds; accelerationLimit and
         * rotationSpeed are name ids here, not numbers.
         */
        public static final class jellyfish {
            public static final int accelerationLimit = id("accelerationLimit");
            public static final int idleState = id("idleState");
            public static final int layer = id("layer");
            public static final int rotationSpeed = id("rotationSpeed");
        }

        /**
         * stomp repeats the string of sounds.stomp, and stompPowered is a different string from
         * sounds.stompPoweredUp.
         */
        public static final class ids {
            public static final int enemyHit = sound("enemyHit");
            public static final int shellExit = sound("shellExit");
            public static final int stomp = sound("stomp");
            public static final int stompPowered = sound("stompPowered");
        }

        /**
         * Inside Sounds this class hides Ids.Anim, so code nested in Sounds that writes Anim gets
         * this table. fireLoop has a plain and an Alt entry.
         */
        public static final class Anim {
            public static final int fireLoopAltAnim = id("fireLoopAltAnim");
            public static final int fireLoopAnim = id("fireLoopAnim");
            public static final int fireStartAnim = id("fireStartAnim");
            public static final int idleAnim = id("idleAnim");
            public static final int readyAnim = id("readyAnim");
        }

        /**
         * Six sets (city, controlRoom, default, glass, lab and rocky), each with Broken, Heavy,
         * Intact, Light and Medium, thirty ids in all.
         */
        public static final class FrameSet {
            public static final int cityBroken = id("cityBroken");
            public static final int cityHeavy = id("cityHeavy");
            public static final int cityIntact = id("cityIntact");
            public static final int cityLight = id("cityLight");
            public static final int cityMedium = id("cityMedium");
            public static final int controlRoomBroken = id("controlRoomBroken");
            public static final int controlRoomHeavy = id("controlRoomHeavy");
            public static final int controlRoomIntact = id("controlRoomIntact");
            public static final int controlRoomLight = id("controlRoomLight");
            public static final int controlRoomMedium = id("controlRoomMedium");
            public static final int defaultBroken = id("defaultBroken");
            public static final int defaultHeavy = id("defaultHeavy");
            public static final int defaultIntact = id("defaultIntact");
            public static final int defaultLight = id("defaultLight");
            public static final int defaultMedium = id("defaultMedium");
            public static final int glassBroken = id("glassBroken");
            public static final int glassHeavy = id("glassHeavy");
            public static final int glassIntact = id("glassIntact");
            public static final int glassLight = id("glassLight");
            public static final int glassMedium = id("glassMedium");
            public static final int labBroken = id("labBroken");
            public static final int labHeavy = id("labHeavy");
            public static final int labIntact = id("labIntact");
            public static final int labLight = id("labLight");
            public static final int labMedium = id("labMedium");
            public static final int rockyBroken = id("rockyBroken");
            public static final int rockyHeavy = id("rockyHeavy");
            public static final int rockyIntact = id("rockyIntact");
            public static final int rockyLight = id("rockyLight");
            public static final int rockyMedium = id("rockyMedium");
        }

        /**
         * Four upper-case ids: BONE, BOSS, LEFT and RIGHT.
         */
        public static final class barType {
            public static final int BONE = id("BONE");
            public static final int BOSS = id("BOSS");
            public static final int LEFT = id("LEFT");
            public static final int RIGHT = id("RIGHT");
        }

        /** Rescue characters (type 360) are kept, not rebuilt, when a wave rebuilds its enemies. */
        public static boolean isSpecialKind(int typeId) {
            // Exact equality, no range: 360 passes while 359 and 361 fail, unlike the 3000-to-3999
            // band tested by isPlatformType.
            return typeId == 360;
        }
    }

    /**
     * Differs from Sounds only by the capital letter. shellSound and shellSoundId are separate
     * strings, and stomp repeats Sounds.ids.stomp.
     */
    public static final class sounds {
        public static final int fruitPickup = sound("fruitPickup");
        public static final int shellSound = sound("shellSound");
        public static final int shellSoundId = sound("shellSoundId");
        public static final int stomp = sound("stomp");
        public static final int stompPoweredUp = sound("stompPoweredUp");
    }

    /**
     * jump runs Start, Rise and Fall, and ground has Idle and Walk forms next to hang and swing.
     */
    public static final class spider {
        public static final int die = id("die");
        public static final int freeze = id("freeze");
        public static final int groundIdle = id("groundIdle");
        public static final int groundWalk = id("groundWalk");
        public static final int hang = id("hang");
        public static final int hurt = id("hurt");
        public static final int jumpFall = id("jumpFall");
        public static final int jumpRise = id("jumpRise");
        public static final int jumpStart = id("jumpStart");
        public static final int land = id("land");
        public static final int swing = id("swing");
    }

    /**
     * Two ids, compress and rest.
     */
    public static final class springAnim {
        public static final int compress = id("compress");
        public static final int rest = id("rest");
    }

    /**
     * Mixes lower-case character ids with upper-case screen states: COMPLETED and RESCUE each have
     * OPEN, IDLE, CELEBRATE_START and CELEBRATE_END, while DOOR and WORLD have IDLE and OPEN.
     */
    public static final class States {
        public static final int attack = id("attack");
        public static final int bounce = id("bounce");
        public static final int COMPLETED_CELEBRATE_END = id("COMPLETED_CELEBRATE_END");
        public static final int COMPLETED_CELEBRATE_START = id("COMPLETED_CELEBRATE_START");
        public static final int COMPLETED_IDLE = id("COMPLETED_IDLE");
        public static final int COMPLETED_OPEN = id("COMPLETED_OPEN");
        public static final int DOOR_IDLE = id("DOOR_IDLE");
        public static final int DOOR_OPEN = id("DOOR_OPEN");
        public static final int fallen = id("fallen");
        public static final int fly = id("fly");
        public static final int heal = id("heal");
        public static final int left = id("left");
        public static final int panic = id("panic");
        public static final int RESCUE_CELEBRATE_END = id("RESCUE_CELEBRATE_END");
        public static final int RESCUE_CELEBRATE_START = id("RESCUE_CELEBRATE_START");
        public static final int RESCUE_IDLE = id("RESCUE_IDLE");
        public static final int RESCUE_OPEN = id("RESCUE_OPEN");
        public static final int right = id("right");
        public static final int roll = id("roll");
        public static final int sleep = id("sleep");
        public static final int spin = id("spin");
        public static final int turn = id("turn");
        public static final int UNLOCK = id("UNLOCK");
        public static final int WORLD_IDLE = id("WORLD_IDLE");
        public static final int WORLD_OPEN = id("WORLD_OPEN");
    }

    /**
     * Two ids, flowA and flowB.
     */
    public static final class streamAnim {
        public static final int flowA = id("flowA");
        public static final int flowB = id("flowB");
    }

    /**
     * One grab id per variant (Cave, Default, Desert, Lava, Snow, Water), plus handle and release.
     */
    public static final class SwingAnims {
        public static final int grabCave = id("grabCave");
        public static final int grabDefault = id("grabDefault");
        public static final int grabDesert = id("grabDesert");
        public static final int grabLava = id("grabLava");
        public static final int grabSnow = id("grabSnow");
        public static final int grabWater = id("grabWater");
        public static final int handle = id("handle");
        public static final int release = id("release");
    }

    /** The menu's toggle frames (MenuIds) as their end is read: a press on "on" turns it off. */
    public static final class ToggleIds {
        /**
         * Each alias copies a MenuIds value, and reading MenuIds here loads that table first, so
         * these equal its ids rather than 0. musicTurnOff and MenuIds.musicOnPressed are the same
         * int, and no new lookup happens.
         */
        public static final int musicTurnOff = MenuIds.musicOnPressed;
        public static final int musicTurnOn = MenuIds.musicOffPressed;
        public static final int soundTurnOff = MenuIds.soundOnPressed;
        public static final int soundTurnOn = MenuIds.soundOffPressed;
    }

    /**
     * Three sizes (flying, large and small), each with Chest, Layer, Popup and Sentinel entries,
     * twelve ids.
     */
    public static final class TreasureIds {
        public static final int flyingChest = id("flyingChest");
        public static final int flyingLayer = id("flyingLayer");
        public static final int flyingPopup = id("flyingPopup");
        public static final int flyingSentinel = id("flyingSentinel");
        public static final int largeChest = id("largeChest");
        public static final int largeLayer = id("largeLayer");
        public static final int largePopup = id("largePopup");
        public static final int largeSentinel = id("largeSentinel");
        public static final int smallChest = id("smallChest");
        public static final int smallLayer = id("smallLayer");
        public static final int smallPopup = id("smallPopup");
        public static final int smallSentinel = id("smallSentinel");
    }

    /**
     * Twelve ...Id names; attack runs Start, plain and End, and active and inactive are both
     * present.
     */
    public static final class turtle {
        public static final int activeId = id("activeId");
        public static final int attackEndId = id("attackEndId");
        public static final int attackId = id("attackId");
        public static final int attackStartId = id("attackStartId");
        public static final int dieId = id("dieId");
        public static final int fallId = id("fallId");
        public static final int hurtId = id("hurtId");
        public static final int inactiveId = id("inactiveId");
        public static final int jumpId = id("jumpId");
        public static final int standId = id("standId");
        public static final int stunId = id("stunId");
        public static final int walkId = id("walkId");
    }

    /**
     * Adds hit to the active and idle pair used by the other platform tables.
     */
    public static final class TurtlePlatformAnim {
        public static final int active = id("active");
        public static final int hit = id("hit");
        public static final int idle = id("idle");
    }

    /**
     * Five prefixes (alt, cave, default, jungle and special) name the End, Quit, Rating, Restart
     * and Start entries; all but alt also have Next. The watchAd ids run Start, Show, Idle and
     * Hide, and HIDE_WATCH_AD is a separate upper-case string.
     */
    public static final class UiIds {
        public static final int altEnd = id("altEnd");
        public static final int altQuit = id("altQuit");
        public static final int altRating = id("altRating");
        public static final int altRestart = id("altRestart");
        public static final int altStart = id("altStart");
        public static final int BOTTOM_BAR_FRAME = id("BOTTOM_BAR_FRAME");
        public static final int caveEnd = id("caveEnd");
        public static final int caveNext = id("caveNext");
        public static final int caveQuit = id("caveQuit");
        public static final int caveRating = id("caveRating");
        public static final int caveRestart = id("caveRestart");
        public static final int caveStart = id("caveStart");
        public static final int defaultEnd = id("defaultEnd");
        public static final int defaultNext = id("defaultNext");
        public static final int defaultQuit = id("defaultQuit");
        public static final int defaultRating = id("defaultRating");
        public static final int defaultRestart = id("defaultRestart");
        public static final int defaultStart = id("defaultStart");
        public static final int HIDE_WATCH_AD = id("HIDE_WATCH_AD");
        public static final int jungleEnd = id("jungleEnd");
        public static final int jungleNext = id("jungleNext");
        public static final int jungleQuit = id("jungleQuit");
        public static final int jungleRating = id("jungleRating");
        public static final int jungleRestart = id("jungleRestart");
        public static final int jungleStart = id("jungleStart");
        public static final int loadingSlot = id("loadingSlot");
        public static final int specialEnd = id("specialEnd");
        public static final int specialNext = id("specialNext");
        public static final int specialQuit = id("specialQuit");
        public static final int specialRating = id("specialRating");
        public static final int specialRestart = id("specialRestart");
        public static final int specialStart = id("specialStart");
        public static final int watchAdHide = id("watchAdHide");
        public static final int watchAdIdle = id("watchAdIdle");
        public static final int watchAdShow = id("watchAdShow");
        public static final int watchAdStart = id("watchAdStart");
    }

    /**
     * bodyLayer, deathLayer and debugLayer repeat batIds' strings; the effect, sprite, tail and
     * wing layers appear only here.
     */
    public static final class vultureIds {
        public static final int bodyLayer = id("bodyLayer");
        public static final int deathLayer = id("deathLayer");
        public static final int debugLayer = id("debugLayer");
        public static final int effectLayer = id("effectLayer");
        public static final int spriteLayer = id("spriteLayer");
        public static final int tailLayer = id("tailLayer");
        public static final int wingLayer = id("wingLayer");
    }

    /**
     * A single idle id, the same string as the idle in many other lower-case tables.
     */
    public static final class WaterFruitAnims {
        public static final int idle = id("idle");
    }
}
