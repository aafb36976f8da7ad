package game.assets;

import app.core.Bitmap;
import app.core.CustomMap;
import app.core.SpriteFrame;
import game.core.BitmapFont;
import app.decoration.polygon.SkeletonLoader;

/**
 * Static holder for the game's loaded skeletons, bitmaps, frame arrays, fonts and frame caches.
 * Every object field here defaults to null, and releaseAll treats null as "nothing loaded". After
 * a full run, every field it touches is null again, so any code that reads these fields after a
 * release must be ready to find null.
 */
public class GameAssets {

	public static SkeletonLoader skeleton26;

	public static SkeletonLoader skeleton75;

	public static SkeletonLoader skeleton128;

	public static Bitmap bitmap13;

	public static Bitmap bitmap77;

	public static Bitmap bitmap127;

	public static Bitmap bitmap64;

	public static SkeletonLoader skeleton27;

	public static SkeletonLoader skeleton83;

	public static SkeletonLoader skeleton129;

	public static Bitmap bitmap14;

	public static Bitmap bitmap78;

	public static Bitmap bitmap128;

	public static Bitmap bitmap62;

	public static SkeletonLoader skeleton28;

	public static SkeletonLoader skeleton84;

	public static SkeletonLoader skeleton130;

	public static Bitmap bitmap15;

	public static Bitmap bitmap79;

	public static Bitmap bitmap129;

	public static Bitmap bitmap61;

	public static SkeletonLoader skeleton29;

	public static SkeletonLoader skeleton85;

	public static SkeletonLoader skeleton131;

	public static Bitmap bitmap16;

	public static Bitmap bitmap80;

	public static Bitmap bitmap130;

	public static Bitmap bitmap60;

	public static SkeletonLoader skeleton24;

	public static SkeletonLoader skeleton86;

	public static SkeletonLoader skeleton132;

	public static Bitmap bitmap17;

	public static Bitmap bitmap81;

	public static Bitmap bitmap131;

	public static Bitmap bitmap63;

	public static SkeletonLoader skeleton30;

	public static SkeletonLoader skeleton87;

	public static SkeletonLoader skeleton133;

	public static Bitmap bitmap18;

	public static Bitmap bitmap82;

	public static Bitmap bitmap132;

	public static Bitmap bitmap68;

	public static SkeletonLoader skeleton31;

	public static SkeletonLoader skeleton88;

	public static SkeletonLoader skeleton134;

	public static Bitmap bitmap19;

	public static Bitmap bitmap83;

	public static Bitmap bitmap133;

	public static Bitmap bitmap69;

	public static SkeletonLoader skeleton32;

	public static SkeletonLoader skeleton89;

	public static SkeletonLoader skeleton135;

	public static Bitmap bitmap20;

	public static Bitmap bitmap84;

	public static Bitmap bitmap134;

	public static Bitmap bitmap91;

	public static SkeletonLoader skeleton33;

	public static SkeletonLoader skeleton90;

	public static SkeletonLoader skeleton136;

	public static Bitmap bitmap21;

	public static Bitmap bitmap85;

	public static Bitmap bitmap135;

	public static SkeletonLoader skeleton34;

	public static SkeletonLoader skeleton91;

	public static SkeletonLoader skeleton137;

	public static Bitmap bitmap22;

	public static Bitmap bitmap86;

	public static Bitmap bitmap137;

	public static SkeletonLoader skeleton35;

	public static SkeletonLoader skeleton92;

	public static SkeletonLoader skeleton138;

	public static Bitmap bitmap23;

	public static Bitmap bitmap87;

	public static SkeletonLoader skeleton36;

	public static SkeletonLoader skeleton93;

	public static SkeletonLoader skeleton139;

	public static Bitmap bitmap24;

	public static SkeletonLoader skeleton170;

	public static Bitmap bitmap89;

	public static SkeletonLoader skeleton37;

	public static SkeletonLoader skeleton94;

	public static SkeletonLoader skeleton140;

	public static Bitmap bitmap25;

	public static SkeletonLoader skeleton172;

	public static Bitmap bitmap90;

	public static SkeletonLoader skeleton38;

	public static SkeletonLoader skeleton95;

	public static SkeletonLoader skeleton141;

	public static Bitmap bitmap26;

	public static SkeletonLoader skeleton173;

	public static Bitmap bitmap88;

	public static SkeletonLoader skeleton39;

	public static SkeletonLoader skeleton96;

	public static SkeletonLoader skeleton142;

	public static Bitmap bitmap27;

	public static SkeletonLoader skeleton171;

	public static SkeletonLoader skeleton40;

	public static SkeletonLoader skeleton97;

	public static SkeletonLoader skeleton143;

	public static Bitmap bitmap28;

	public static Bitmap bitmap136;

	public static SkeletonLoader skeleton41;

	public static Bitmap bitmap2;

	public static SkeletonLoader skeleton144;

	public static Bitmap bitmap29;

	public static SkeletonLoader skeleton174;

	public static SpriteFrame[] frames4;

	public static SkeletonLoader skeleton42;

	/** Disposes every loaded asset and clears its reference. */
	public static void releaseAll() {
		// Every release below follows one rule: read the field once, dispose it only if it is
		// non-null, then set the field to null. Because of this, a field that was never loaded is
		// simply skipped, and calling releaseAll a second time finds everything null and disposes
		// nothing twice. If any dispose call throws, the method stops at that point. Fields
		// already handled stay null, and every later field keeps its reference without being
		// disposed. The order of these steps is therefore also the order in which a partial
		// failure leaves assets behind.
		Bitmap screenBitmap = GameScreen.screenBitmap;
		// The screen bitmap is held by GameScreen, not by this class, but it is released here
		// together with the rest. Its field is cleared only inside the check, which has the same
		// effect because a null field needs no clearing.
		if (screenBitmap != null) {
			screenBitmap.dispose();
			GameScreen.screenBitmap = null;
		}
		// Frame arrays are released through SpriteFrame.disposeAll on the array as a whole, rather
		// than by calling dispose on one element. The field is cleared outside the null check, so
		// it ends null whether or not anything was disposed.
		SpriteFrame[] frames1 = GameAssets.frames1;
		if (frames1 != null) {
			SpriteFrame.disposeAll(frames1);
		}
		GameAssets.frames1 = null;
		// Dispose is called before the field is nulled. If dispose throws, the field keeps
		// pointing at the asset, and a later call will try to dispose that same object again.
		SkeletonLoader skeleton1 = GameAssets.skeleton1;
		if (skeleton1 != null) {
			skeleton1.dispose();
		}
		GameAssets.skeleton1 = null;
		SkeletonLoader skeleton2 = GameAssets.skeleton2;
		if (skeleton2 != null) {
			skeleton2.dispose();
		}
		GameAssets.skeleton2 = null;
		SkeletonLoader skeleton3 = GameAssets.skeleton3;
		if (skeleton3 != null) {
			skeleton3.dispose();
		}
		GameAssets.skeleton3 = null;
		SkeletonLoader skeleton4 = GameAssets.skeleton4;
		if (skeleton4 != null) {
			skeleton4.dispose();
		}
		GameAssets.skeleton4 = null;
		SkeletonLoader skeleton5 = GameAssets.skeleton5;
		if (skeleton5 != null) {
			skeleton5.dispose();
		}
		GameAssets.skeleton5 = null;
		SkeletonLoader skeleton6 = GameAssets.skeleton6;
		if (skeleton6 != null) {
			skeleton6.dispose();
		}
		GameAssets.skeleton6 = null;
		SkeletonLoader skeleton7 = GameAssets.skeleton7;
		if (skeleton7 != null) {
			skeleton7.dispose();
		}
		GameAssets.skeleton7 = null;
		SkeletonLoader skeleton8 = GameAssets.skeleton8;
		if (skeleton8 != null) {
			skeleton8.dispose();
		}
		GameAssets.skeleton8 = null;
		SkeletonLoader skeleton9 = GameAssets.skeleton9;
		if (skeleton9 != null) {
			skeleton9.dispose();
		}
		GameAssets.skeleton9 = null;
		SkeletonLoader skeleton10 = GameAssets.skeleton10;
		if (skeleton10 != null) {
			skeleton10.dispose();
		}
		GameAssets.skeleton10 = null;
		SkeletonLoader skeleton11 = GameAssets.skeleton11;
		if (skeleton11 != null) {
			skeleton11.dispose();
		}
		GameAssets.skeleton11 = null;
		SkeletonLoader skeleton12 = GameAssets.skeleton12;
		if (skeleton12 != null) {
			skeleton12.dispose();
		}
		GameAssets.skeleton12 = null;
		SkeletonLoader skeleton13 = GameAssets.skeleton13;
		if (skeleton13 != null) {
			skeleton13.dispose();
		}
		GameAssets.skeleton13 = null;
		SkeletonLoader skeleton14 = GameAssets.skeleton14;
		if (skeleton14 != null) {
			skeleton14.dispose();
		}
		GameAssets.skeleton14 = null;
		SkeletonLoader skeleton15 = GameAssets.skeleton15;
		if (skeleton15 != null) {
			skeleton15.dispose();
		}
		GameAssets.skeleton15 = null;
		SkeletonLoader skeleton16 = GameAssets.skeleton16;
		if (skeleton16 != null) {
			skeleton16.dispose();
		}
		GameAssets.skeleton16 = null;
		SkeletonLoader skeleton17 = GameAssets.skeleton17;
		if (skeleton17 != null) {
			skeleton17.dispose();
		}
		GameAssets.skeleton17 = null;
		SkeletonLoader skeleton18 = GameAssets.skeleton18;
		if (skeleton18 != null) {
			skeleton18.dispose();
		}
		GameAssets.skeleton18 = null;
		SkeletonLoader skeleton19 = GameAssets.skeleton19;
		if (skeleton19 != null) {
			skeleton19.dispose();
		}
		GameAssets.skeleton19 = null;
		SkeletonLoader skeleton20 = GameAssets.skeleton20;
		if (skeleton20 != null) {
			skeleton20.dispose();
		}
		GameAssets.skeleton20 = null;
		SkeletonLoader skeleton21 = GameAssets.skeleton21;
		if (skeleton21 != null) {
			skeleton21.dispose();
		}
		GameAssets.skeleton21 = null;
		SkeletonLoader skeleton22 = GameAssets.skeleton22;
		if (skeleton22 != null) {
			skeleton22.dispose();
		}
		GameAssets.skeleton22 = null;
		SkeletonLoader skeleton23 = GameAssets.skeleton23;
		if (skeleton23 != null) {
			skeleton23.dispose();
		}
		GameAssets.skeleton23 = null;
		SkeletonLoader skeleton24 = GameAssets.skeleton24;
		if (skeleton24 != null) {
			skeleton24.dispose();
		}
		GameAssets.skeleton24 = null;
		SkeletonLoader skeleton25 = GameAssets.skeleton25;
		if (skeleton25 != null) {
			skeleton25.dispose();
		}
		GameAssets.skeleton25 = null;
		SkeletonLoader skeleton26 = GameAssets.skeleton26;
		if (skeleton26 != null) {
			skeleton26.dispose();
		}
		GameAssets.skeleton26 = null;
		SkeletonLoader skeleton27 = GameAssets.skeleton27;
		if (skeleton27 != null) {
			skeleton27.dispose();
		}
		GameAssets.skeleton27 = null;
		SkeletonLoader skeleton28 = GameAssets.skeleton28;
		if (skeleton28 != null) {
			skeleton28.dispose();
		}
		GameAssets.skeleton28 = null;
		SkeletonLoader skeleton29 = GameAssets.skeleton29;
		if (skeleton29 != null) {
			skeleton29.dispose();
		}
		GameAssets.skeleton29 = null;
		SkeletonLoader skeleton24Again = GameAssets.skeleton24;
		if (skeleton24Again != null) {
			skeleton24Again.dispose();
		}
		GameAssets.skeleton24 = null;
		SkeletonLoader skeleton30 = GameAssets.skeleton30;
		if (skeleton30 != null) {
			skeleton30.dispose();
		}
		GameAssets.skeleton30 = null;
		SkeletonLoader skeleton31 = GameAssets.skeleton31;
		if (skeleton31 != null) {
			skeleton31.dispose();
		}
		GameAssets.skeleton31 = null;
		SkeletonLoader skeleton32 = GameAssets.skeleton32;
		if (skeleton32 != null) {
			skeleton32.dispose();
		}
		GameAssets.skeleton32 = null;
		SkeletonLoader skeleton33 = GameAssets.skeleton33;
		if (skeleton33 != null) {
			skeleton33.dispose();
		}
		GameAssets.skeleton33 = null;
		SkeletonLoader skeleton34 = GameAssets.skeleton34;
		if (skeleton34 != null) {
			skeleton34.dispose();
		}
		GameAssets.skeleton34 = null;
		SkeletonLoader skeleton35 = GameAssets.skeleton35;
		if (skeleton35 != null) {
			skeleton35.dispose();
		}
		GameAssets.skeleton35 = null;
		SkeletonLoader skeleton36 = GameAssets.skeleton36;
		if (skeleton36 != null) {
			skeleton36.dispose();
		}
		GameAssets.skeleton36 = null;
		SkeletonLoader skeleton37 = GameAssets.skeleton37;
		if (skeleton37 != null) {
			skeleton37.dispose();
		}
		GameAssets.skeleton37 = null;
		SkeletonLoader skeleton38 = GameAssets.skeleton38;
		if (skeleton38 != null) {
			skeleton38.dispose();
		}
		GameAssets.skeleton38 = null;
		SkeletonLoader skeleton39 = GameAssets.skeleton39;
		if (skeleton39 != null) {
			skeleton39.dispose();
		}
		GameAssets.skeleton39 = null;
		SkeletonLoader skeleton40 = GameAssets.skeleton40;
		if (skeleton40 != null) {
			skeleton40.dispose();
		}
		GameAssets.skeleton40 = null;
		SkeletonLoader skeleton41 = GameAssets.skeleton41;
		if (skeleton41 != null) {
			skeleton41.dispose();
		}
		GameAssets.skeleton41 = null;
		SkeletonLoader skeleton42 = GameAssets.skeleton42;
		if (skeleton42 != null) {
			skeleton42.dispose();
		}
		GameAssets.skeleton42 = null;
		SkeletonLoader skeleton43 = GameAssets.skeleton43;
		if (skeleton43 != null) {
			skeleton43.dispose();
		}
		GameAssets.skeleton43 = null;
		SkeletonLoader skeleton44 = GameAssets.skeleton44;
		if (skeleton44 != null) {
			skeleton44.dispose();
		}
		GameAssets.skeleton44 = null;
		SkeletonLoader skeleton45 = GameAssets.skeleton45;
		if (skeleton45 != null) {
			skeleton45.dispose();
		}
		GameAssets.skeleton45 = null;
		SkeletonLoader skeleton46 = GameAssets.skeleton46;
		if (skeleton46 != null) {
			skeleton46.dispose();
		}
		GameAssets.skeleton46 = null;
		SkeletonLoader skeleton47 = GameAssets.skeleton47;
		if (skeleton47 != null) {
			skeleton47.dispose();
		}
		GameAssets.skeleton47 = null;
		SkeletonLoader skeleton48 = GameAssets.skeleton48;
		if (skeleton48 != null) {
			skeleton48.dispose();
		}
		GameAssets.skeleton48 = null;
		SkeletonLoader skeleton49 = GameAssets.skeleton49;
		if (skeleton49 != null) {
			skeleton49.dispose();
		}
		GameAssets.skeleton49 = null;
		SkeletonLoader skeleton50 = GameAssets.skeleton50;
		if (skeleton50 != null) {
			skeleton50.dispose();
		}
		GameAssets.skeleton50 = null;
		SkeletonLoader skeleton51 = GameAssets.skeleton51;
		if (skeleton51 != null) {
			skeleton51.dispose();
		}
		GameAssets.skeleton51 = null;
		SkeletonLoader skeleton52 = GameAssets.skeleton52;
		if (skeleton52 != null) {
			skeleton52.dispose();
		}
		GameAssets.skeleton52 = null;
		SkeletonLoader skeleton53 = GameAssets.skeleton53;
		if (skeleton53 != null) {
			skeleton53.dispose();
		}
		GameAssets.skeleton53 = null;
		SkeletonLoader skeleton54 = GameAssets.skeleton54;
		if (skeleton54 != null) {
			skeleton54.dispose();
		}
		GameAssets.skeleton54 = null;
		SkeletonLoader skeleton55 = GameAssets.skeleton55;
		if (skeleton55 != null) {
			skeleton55.dispose();
		}
		GameAssets.skeleton55 = null;
		SkeletonLoader skeleton56 = GameAssets.skeleton56;
		if (skeleton56 != null) {
			skeleton56.dispose();
		}
		GameAssets.skeleton56 = null;
		SkeletonLoader skeleton57 = GameAssets.skeleton57;
		if (skeleton57 != null) {
			skeleton57.dispose();
		}
		GameAssets.skeleton57 = null;
		SkeletonLoader skeleton58 = GameAssets.skeleton58;
		if (skeleton58 != null) {
			skeleton58.dispose();
		}
		GameAssets.skeleton58 = null;
		SkeletonLoader skeleton59 = GameAssets.skeleton59;
		if (skeleton59 != null) {
			skeleton59.dispose();
		}
		GameAssets.skeleton59 = null;
		SkeletonLoader skeleton60 = GameAssets.skeleton60;
		if (skeleton60 != null) {
			skeleton60.dispose();
		}
		GameAssets.skeleton60 = null;
		SkeletonLoader skeleton61 = GameAssets.skeleton61;
		if (skeleton61 != null) {
			skeleton61.dispose();
		}
		GameAssets.skeleton61 = null;
		SkeletonLoader skeleton62 = GameAssets.skeleton62;
		if (skeleton62 != null) {
			skeleton62.dispose();
		}
		GameAssets.skeleton62 = null;
		SkeletonLoader skeleton63 = GameAssets.skeleton63;
		if (skeleton63 != null) {
			skeleton63.dispose();
		}
		GameAssets.skeleton63 = null;
		SkeletonLoader skeleton64 = GameAssets.skeleton64;
		if (skeleton64 != null) {
			skeleton64.dispose();
		}
		GameAssets.skeleton64 = null;
		SkeletonLoader skeleton65 = GameAssets.skeleton65;
		if (skeleton65 != null) {
			skeleton65.dispose();
		}
		GameAssets.skeleton65 = null;
		SkeletonLoader skeleton66 = GameAssets.skeleton66;
		if (skeleton66 != null) {
			skeleton66.dispose();
		}
		GameAssets.skeleton66 = null;
		SkeletonLoader skeleton67 = GameAssets.skeleton67;
		if (skeleton67 != null) {
			skeleton67.dispose();
		}
		GameAssets.skeleton67 = null;
		Bitmap bitmap1 = GameAssets.bitmap1;
		if (bitmap1 != null) {
			bitmap1.dispose();
		}
		GameAssets.bitmap1 = null;
		SkeletonLoader skeleton68 = GameAssets.skeleton68;
		if (skeleton68 != null) {
			skeleton68.dispose();
		}
		GameAssets.skeleton68 = null;
		SkeletonLoader skeleton69 = GameAssets.skeleton69;
		if (skeleton69 != null) {
			skeleton69.dispose();
		}
		GameAssets.skeleton69 = null;
		SkeletonLoader skeleton70 = GameAssets.skeleton70;
		if (skeleton70 != null) {
			skeleton70.dispose();
		}
		GameAssets.skeleton70 = null;
		SkeletonLoader skeleton71 = GameAssets.skeleton71;
		if (skeleton71 != null) {
			skeleton71.dispose();
		}
		GameAssets.skeleton71 = null;
		SkeletonLoader skeleton72 = GameAssets.skeleton72;
		if (skeleton72 != null) {
			skeleton72.dispose();
		}
		GameAssets.skeleton72 = null;
		SkeletonLoader skeleton73 = GameAssets.skeleton73;
		if (skeleton73 != null) {
			skeleton73.dispose();
		}
		GameAssets.skeleton73 = null;
		SkeletonLoader skeleton74 = GameAssets.skeleton74;
		if (skeleton74 != null) {
			skeleton74.dispose();
		}
		GameAssets.skeleton74 = null;
		SkeletonLoader skeleton75 = GameAssets.skeleton75;
		if (skeleton75 != null) {
			skeleton75.dispose();
		}
		GameAssets.skeleton75 = null;
		SkeletonLoader skeleton76 = GameAssets.skeleton76;
		if (skeleton76 != null) {
			skeleton76.dispose();
		}
		GameAssets.skeleton76 = null;
		SkeletonLoader skeleton77 = GameAssets.skeleton77;
		if (skeleton77 != null) {
			skeleton77.dispose();
		}
		GameAssets.skeleton77 = null;
		SkeletonLoader skeleton78 = GameAssets.skeleton78;
		if (skeleton78 != null) {
			skeleton78.dispose();
		}
		GameAssets.skeleton78 = null;
		SkeletonLoader skeleton79 = GameAssets.skeleton79;
		if (skeleton79 != null) {
			skeleton79.dispose();
		}
		GameAssets.skeleton79 = null;
		SkeletonLoader skeleton80 = GameAssets.skeleton80;
		if (skeleton80 != null) {
			skeleton80.dispose();
		}
		GameAssets.skeleton80 = null;
		SkeletonLoader skeleton81 = GameAssets.skeleton81;
		if (skeleton81 != null) {
			skeleton81.dispose();
		}
		GameAssets.skeleton81 = null;
		SkeletonLoader skeleton82 = GameAssets.skeleton82;
		if (skeleton82 != null) {
			skeleton82.dispose();
		}
		GameAssets.skeleton82 = null;
		SkeletonLoader skeleton83 = GameAssets.skeleton83;
		if (skeleton83 != null) {
			skeleton83.dispose();
		}
		GameAssets.skeleton83 = null;
		SkeletonLoader skeleton84 = GameAssets.skeleton84;
		if (skeleton84 != null) {
			skeleton84.dispose();
		}
		GameAssets.skeleton84 = null;
		SkeletonLoader skeleton85 = GameAssets.skeleton85;
		if (skeleton85 != null) {
			skeleton85.dispose();
		}
		GameAssets.skeleton85 = null;
		SkeletonLoader skeleton86 = GameAssets.skeleton86;
		if (skeleton86 != null) {
			skeleton86.dispose();
		}
		GameAssets.skeleton86 = null;
		SkeletonLoader skeleton87 = GameAssets.skeleton87;
		if (skeleton87 != null) {
			skeleton87.dispose();
		}
		GameAssets.skeleton87 = null;
		SkeletonLoader skeleton88 = GameAssets.skeleton88;
		if (skeleton88 != null) {
			skeleton88.dispose();
		}
		GameAssets.skeleton88 = null;
		SkeletonLoader skeleton89 = GameAssets.skeleton89;
		if (skeleton89 != null) {
			skeleton89.dispose();
		}
		GameAssets.skeleton89 = null;
		SkeletonLoader skeleton90 = GameAssets.skeleton90;
		if (skeleton90 != null) {
			skeleton90.dispose();
		}
		GameAssets.skeleton90 = null;
		SkeletonLoader skeleton91 = GameAssets.skeleton91;
		if (skeleton91 != null) {
			skeleton91.dispose();
		}
		GameAssets.skeleton91 = null;
		SkeletonLoader skeleton92 = GameAssets.skeleton92;
		if (skeleton92 != null) {
			skeleton92.dispose();
		}
		GameAssets.skeleton92 = null;
		SkeletonLoader skeleton93 = GameAssets.skeleton93;
		if (skeleton93 != null) {
			skeleton93.dispose();
		}
		GameAssets.skeleton93 = null;
		SkeletonLoader skeleton94 = GameAssets.skeleton94;
		if (skeleton94 != null) {
			skeleton94.dispose();
		}
		GameAssets.skeleton94 = null;
		SkeletonLoader skeleton95 = GameAssets.skeleton95;
		if (skeleton95 != null) {
			skeleton95.dispose();
		}
		GameAssets.skeleton95 = null;
		SkeletonLoader skeleton96 = GameAssets.skeleton96;
		if (skeleton96 != null) {
			skeleton96.dispose();
		}
		GameAssets.skeleton96 = null;
		SkeletonLoader skeleton97 = GameAssets.skeleton97;
		if (skeleton97 != null) {
			skeleton97.dispose();
		}
		GameAssets.skeleton97 = null;
		Bitmap bitmap2 = GameAssets.bitmap2;
		if (bitmap2 != null) {
			bitmap2.dispose();
		}
		GameAssets.bitmap2 = null;
		SkeletonLoader skeleton98 = GameAssets.skeleton98;
		if (skeleton98 != null) {
			skeleton98.dispose();
		}
		GameAssets.skeleton98 = null;
		SkeletonLoader skeleton99 = GameAssets.skeleton99;
		if (skeleton99 != null) {
			skeleton99.dispose();
		}
		GameAssets.skeleton99 = null;
		SkeletonLoader skeleton100 = GameAssets.skeleton100;
		if (skeleton100 != null) {
			skeleton100.dispose();
		}
		GameAssets.skeleton100 = null;
		SkeletonLoader skeleton101 = GameAssets.skeleton101;
		if (skeleton101 != null) {
			skeleton101.dispose();
		}
		GameAssets.skeleton101 = null;
		SkeletonLoader skeleton102 = GameAssets.skeleton102;
		if (skeleton102 != null) {
			skeleton102.dispose();
		}
		GameAssets.skeleton102 = null;
		SkeletonLoader skeleton103 = GameAssets.skeleton103;
		if (skeleton103 != null) {
			skeleton103.dispose();
		}
		GameAssets.skeleton103 = null;
		SkeletonLoader skeleton104 = GameAssets.skeleton104;
		if (skeleton104 != null) {
			skeleton104.dispose();
		}
		GameAssets.skeleton104 = null;
		SkeletonLoader skeleton105 = GameAssets.skeleton105;
		if (skeleton105 != null) {
			skeleton105.dispose();
		}
		GameAssets.skeleton105 = null;
		SkeletonLoader skeleton106 = GameAssets.skeleton106;
		if (skeleton106 != null) {
			skeleton106.dispose();
		}
		GameAssets.skeleton106 = null;
		SkeletonLoader skeleton107 = GameAssets.skeleton107;
		if (skeleton107 != null) {
			skeleton107.dispose();
		}
		GameAssets.skeleton107 = null;
		SkeletonLoader skeleton108 = GameAssets.skeleton108;
		if (skeleton108 != null) {
			skeleton108.dispose();
		}
		GameAssets.skeleton108 = null;
		SkeletonLoader skeleton109 = GameAssets.skeleton109;
		if (skeleton109 != null) {
			skeleton109.dispose();
		}
		GameAssets.skeleton109 = null;
		SkeletonLoader skeleton110 = GameAssets.skeleton110;
		if (skeleton110 != null) {
			skeleton110.dispose();
		}
		GameAssets.skeleton110 = null;
		SkeletonLoader skeleton111 = GameAssets.skeleton111;
		if (skeleton111 != null) {
			skeleton111.dispose();
		}
		GameAssets.skeleton111 = null;
		SkeletonLoader skeleton112 = GameAssets.skeleton112;
		if (skeleton112 != null) {
			skeleton112.dispose();
		}
		GameAssets.skeleton112 = null;
		SkeletonLoader skeleton113 = GameAssets.skeleton113;
		if (skeleton113 != null) {
			skeleton113.dispose();
		}
		GameAssets.skeleton113 = null;
		SkeletonLoader skeleton114 = GameAssets.skeleton114;
		if (skeleton114 != null) {
			skeleton114.dispose();
		}
		GameAssets.skeleton114 = null;
		SkeletonLoader skeleton115 = GameAssets.skeleton115;
		if (skeleton115 != null) {
			skeleton115.dispose();
		}
		GameAssets.skeleton115 = null;
		SkeletonLoader skeleton116 = GameAssets.skeleton116;
		if (skeleton116 != null) {
			skeleton116.dispose();
		}
		GameAssets.skeleton116 = null;
		SkeletonLoader skeleton117 = GameAssets.skeleton117;
		if (skeleton117 != null) {
			skeleton117.dispose();
		}
		GameAssets.skeleton117 = null;
		SkeletonLoader skeleton118 = GameAssets.skeleton118;
		if (skeleton118 != null) {
			skeleton118.dispose();
		}
		GameAssets.skeleton118 = null;
		SkeletonLoader skeleton119 = GameAssets.skeleton119;
		if (skeleton119 != null) {
			skeleton119.dispose();
		}
		GameAssets.skeleton119 = null;
		SkeletonLoader skeleton120 = GameAssets.skeleton120;
		if (skeleton120 != null) {
			skeleton120.dispose();
		}
		GameAssets.skeleton120 = null;
		SkeletonLoader skeleton121 = GameAssets.skeleton121;
		if (skeleton121 != null) {
			skeleton121.dispose();
		}
		GameAssets.skeleton121 = null;
		Bitmap bitmap3 = GameAssets.bitmap3;
		if (bitmap3 != null) {
			bitmap3.dispose();
		}
		GameAssets.bitmap3 = null;
		Bitmap bitmap4 = GameAssets.bitmap4;
		if (bitmap4 != null) {
			bitmap4.dispose();
		}
		GameAssets.bitmap4 = null;
		Bitmap bitmap5 = GameAssets.bitmap5;
		if (bitmap5 != null) {
			bitmap5.dispose();
		}
		GameAssets.bitmap5 = null;
		SkeletonLoader skeleton122 = GameAssets.skeleton122;
		if (skeleton122 != null) {
			skeleton122.dispose();
		}
		GameAssets.skeleton122 = null;
		SkeletonLoader skeleton123 = GameAssets.skeleton123;
		if (skeleton123 != null) {
			skeleton123.dispose();
		}
		GameAssets.skeleton123 = null;
		SkeletonLoader skeleton124 = GameAssets.skeleton124;
		if (skeleton124 != null) {
			skeleton124.dispose();
		}
		GameAssets.skeleton124 = null;
		SkeletonLoader skeleton125 = GameAssets.skeleton125;
		if (skeleton125 != null) {
			skeleton125.dispose();
		}
		GameAssets.skeleton125 = null;
		SkeletonLoader skeleton126 = GameAssets.skeleton126;
		if (skeleton126 != null) {
			skeleton126.dispose();
		}
		GameAssets.skeleton126 = null;
		SkeletonLoader skeleton127 = GameAssets.skeleton127;
		if (skeleton127 != null) {
			skeleton127.dispose();
		}
		GameAssets.skeleton127 = null;
		SkeletonLoader skeleton128 = GameAssets.skeleton128;
		if (skeleton128 != null) {
			skeleton128.dispose();
		}
		GameAssets.skeleton128 = null;
		SkeletonLoader skeleton129 = GameAssets.skeleton129;
		if (skeleton129 != null) {
			skeleton129.dispose();
		}
		GameAssets.skeleton129 = null;
		SkeletonLoader skeleton130 = GameAssets.skeleton130;
		if (skeleton130 != null) {
			skeleton130.dispose();
		}
		GameAssets.skeleton130 = null;
		SkeletonLoader skeleton131 = GameAssets.skeleton131;
		if (skeleton131 != null) {
			skeleton131.dispose();
		}
		GameAssets.skeleton131 = null;
		SkeletonLoader skeleton132 = GameAssets.skeleton132;
		if (skeleton132 != null) {
			skeleton132.dispose();
		}
		GameAssets.skeleton132 = null;
		SkeletonLoader skeleton133 = GameAssets.skeleton133;
		if (skeleton133 != null) {
			skeleton133.dispose();
		}
		GameAssets.skeleton133 = null;
		SkeletonLoader skeleton134 = GameAssets.skeleton134;
		if (skeleton134 != null) {
			skeleton134.dispose();
		}
		GameAssets.skeleton134 = null;
		SkeletonLoader skeleton135 = GameAssets.skeleton135;
		if (skeleton135 != null) {
			skeleton135.dispose();
		}
		GameAssets.skeleton135 = null;
		SkeletonLoader skeleton136 = GameAssets.skeleton136;
		if (skeleton136 != null) {
			skeleton136.dispose();
		}
		GameAssets.skeleton136 = null;
		SkeletonLoader skeleton137 = GameAssets.skeleton137;
		if (skeleton137 != null) {
			skeleton137.dispose();
		}
		GameAssets.skeleton137 = null;
		SkeletonLoader skeleton138 = GameAssets.skeleton138;
		if (skeleton138 != null) {
			skeleton138.dispose();
		}
		GameAssets.skeleton138 = null;
		SkeletonLoader skeleton139 = GameAssets.skeleton139;
		if (skeleton139 != null) {
			skeleton139.dispose();
		}
		GameAssets.skeleton139 = null;
		SkeletonLoader skeleton140 = GameAssets.skeleton140;
		if (skeleton140 != null) {
			skeleton140.dispose();
		}
		GameAssets.skeleton140 = null;
		SkeletonLoader skeleton141 = GameAssets.skeleton141;
		if (skeleton141 != null) {
			skeleton141.dispose();
		}
		GameAssets.skeleton141 = null;
		SkeletonLoader skeleton142 = GameAssets.skeleton142;
		if (skeleton142 != null) {
			skeleton142.dispose();
		}
		GameAssets.skeleton142 = null;
		SkeletonLoader skeleton143 = GameAssets.skeleton143;
		if (skeleton143 != null) {
			skeleton143.dispose();
		}
		GameAssets.skeleton143 = null;
		SkeletonLoader skeleton144 = GameAssets.skeleton144;
		if (skeleton144 != null) {
			skeleton144.dispose();
		}
		GameAssets.skeleton144 = null;
		SkeletonLoader skeleton145 = GameAssets.skeleton145;
		if (skeleton145 != null) {
			skeleton145.dispose();
		}
		GameAssets.skeleton145 = null;
		SkeletonLoader skeleton146 = GameAssets.skeleton146;
		if (skeleton146 != null) {
			skeleton146.dispose();
		}
		GameAssets.skeleton146 = null;
		SkeletonLoader skeleton147 = GameAssets.skeleton147;
		if (skeleton147 != null) {
			skeleton147.dispose();
		}
		GameAssets.skeleton147 = null;
		SkeletonLoader skeleton148 = GameAssets.skeleton148;
		if (skeleton148 != null) {
			skeleton148.dispose();
		}
		GameAssets.skeleton148 = null;
		SkeletonLoader skeleton149 = GameAssets.skeleton149;
		if (skeleton149 != null) {
			skeleton149.dispose();
		}
		GameAssets.skeleton149 = null;
		SkeletonLoader skeleton150 = GameAssets.skeleton150;
		if (skeleton150 != null) {
			skeleton150.dispose();
		}
		GameAssets.skeleton150 = null;
		SkeletonLoader skeleton151 = GameAssets.skeleton151;
		if (skeleton151 != null) {
			skeleton151.dispose();
		}
		GameAssets.skeleton151 = null;
		SkeletonLoader skeleton152 = GameAssets.skeleton152;
		if (skeleton152 != null) {
			skeleton152.dispose();
		}
		GameAssets.skeleton152 = null;
		SkeletonLoader skeleton153 = GameAssets.skeleton153;
		if (skeleton153 != null) {
			skeleton153.dispose();
		}
		GameAssets.skeleton153 = null;
		SkeletonLoader skeleton154 = GameAssets.skeleton154;
		if (skeleton154 != null) {
			skeleton154.dispose();
		}
		GameAssets.skeleton154 = null;
		SkeletonLoader skeleton155 = GameAssets.skeleton155;
		if (skeleton155 != null) {
			skeleton155.dispose();
		}
		GameAssets.skeleton155 = null;
		SkeletonLoader skeleton156 = GameAssets.skeleton156;
		if (skeleton156 != null) {
			skeleton156.dispose();
		}
		GameAssets.skeleton156 = null;
		SkeletonLoader skeleton157 = GameAssets.skeleton157;
		if (skeleton157 != null) {
			skeleton157.dispose();
		}
		GameAssets.skeleton157 = null;
		SkeletonLoader skeleton158 = GameAssets.skeleton158;
		if (skeleton158 != null) {
			skeleton158.dispose();
		}
		GameAssets.skeleton158 = null;
		SkeletonLoader skeleton159 = GameAssets.skeleton159;
		if (skeleton159 != null) {
			skeleton159.dispose();
		}
		GameAssets.skeleton159 = null;
		SkeletonLoader skeleton160 = GameAssets.skeleton160;
		if (skeleton160 != null) {
			skeleton160.dispose();
		}
		GameAssets.skeleton160 = null;
		SkeletonLoader skeleton161 = GameAssets.skeleton161;
		if (skeleton161 != null) {
			skeleton161.dispose();
		}
		GameAssets.skeleton161 = null;
		SkeletonLoader skeleton162 = GameAssets.skeleton162;
		if (skeleton162 != null) {
			skeleton162.dispose();
		}
		GameAssets.skeleton162 = null;
		SkeletonLoader skeleton163 = GameAssets.skeleton163;
		if (skeleton163 != null) {
			skeleton163.dispose();
		}
		GameAssets.skeleton163 = null;
		SkeletonLoader skeleton164 = GameAssets.skeleton164;
		if (skeleton164 != null) {
			skeleton164.dispose();
		}
		GameAssets.skeleton164 = null;
		SkeletonLoader skeleton165 = GameAssets.skeleton165;
		if (skeleton165 != null) {
			skeleton165.dispose();
		}
		GameAssets.skeleton165 = null;
		Bitmap bitmap6 = GameAssets.bitmap6;
		if (bitmap6 != null) {
			bitmap6.dispose();
		}
		GameAssets.bitmap6 = null;
		// The remaining numbered frame arrays go through SpriteFrame.disposeAll in the same way as
		// frames1, and each field is cleared afterwards whether or not it was set.
		SpriteFrame[] frames2 = GameAssets.frames2;
		if (frames2 != null) {
			SpriteFrame.disposeAll(frames2);
		}
		GameAssets.frames2 = null;
		SpriteFrame[] frames3 = GameAssets.frames3;
		if (frames3 != null) {
			SpriteFrame.disposeAll(frames3);
		}
		GameAssets.frames3 = null;
		SpriteFrame[] frames4 = GameAssets.frames4;
		if (frames4 != null) {
			SpriteFrame.disposeAll(frames4);
		}
		GameAssets.frames4 = null;
		SpriteFrame[] frames5 = GameAssets.frames5;
		if (frames5 != null) {
			SpriteFrame.disposeAll(frames5);
		}
		GameAssets.frames5 = null;
		SpriteFrame[] frames6 = GameAssets.frames6;
		if (frames6 != null) {
			SpriteFrame.disposeAll(frames6);
		}
		GameAssets.frames6 = null;
		SpriteFrame[] frames7 = GameAssets.frames7;
		if (frames7 != null) {
			SpriteFrame.disposeAll(frames7);
		}
		GameAssets.frames7 = null;
		SpriteFrame[] frames8 = GameAssets.frames8;
		if (frames8 != null) {
			SpriteFrame.disposeAll(frames8);
		}
		GameAssets.frames8 = null;
		SpriteFrame[] frames9 = GameAssets.frames9;
		if (frames9 != null) {
			SpriteFrame.disposeAll(frames9);
		}
		GameAssets.frames9 = null;
		SpriteFrame[] frames10 = GameAssets.frames10;
		if (frames10 != null) {
			SpriteFrame.disposeAll(frames10);
		}
		GameAssets.frames10 = null;
		SpriteFrame[] frames11 = GameAssets.frames11;
		if (frames11 != null) {
			SpriteFrame.disposeAll(frames11);
		}
		GameAssets.frames11 = null;
		SpriteFrame[] frames12 = GameAssets.frames12;
		if (frames12 != null) {
			SpriteFrame.disposeAll(frames12);
		}
		GameAssets.frames12 = null;
		SpriteFrame[] frames13 = GameAssets.frames13;
		if (frames13 != null) {
			SpriteFrame.disposeAll(frames13);
		}
		GameAssets.frames13 = null;
		SpriteFrame[] frames14 = GameAssets.frames14;
		if (frames14 != null) {
			SpriteFrame.disposeAll(frames14);
		}
		GameAssets.frames14 = null;
		SpriteFrame[] frames15 = GameAssets.frames15;
		if (frames15 != null) {
			SpriteFrame.disposeAll(frames15);
		}
		GameAssets.frames15 = null;
		SpriteFrame[] frames16 = GameAssets.frames16;
		if (frames16 != null) {
			SpriteFrame.disposeAll(frames16);
		}
		GameAssets.frames16 = null;
		SpriteFrame[] frames17 = GameAssets.frames17;
		if (frames17 != null) {
			SpriteFrame.disposeAll(frames17);
		}
		GameAssets.frames17 = null;
		SpriteFrame[] frames18 = GameAssets.frames18;
		if (frames18 != null) {
			SpriteFrame.disposeAll(frames18);
		}
		GameAssets.frames18 = null;
		SpriteFrame[] frames19 = GameAssets.frames19;
		if (frames19 != null) {
			SpriteFrame.disposeAll(frames19);
		}
		GameAssets.frames19 = null;
		SpriteFrame[] frames20 = GameAssets.frames20;
		if (frames20 != null) {
			SpriteFrame.disposeAll(frames20);
		}
		GameAssets.frames20 = null;
		SkeletonLoader skeleton166 = GameAssets.skeleton166;
		if (skeleton166 != null) {
			skeleton166.dispose();
		}
		GameAssets.skeleton166 = null;
		SkeletonLoader skeleton167 = GameAssets.skeleton167;
		if (skeleton167 != null) {
			skeleton167.dispose();
		}
		GameAssets.skeleton167 = null;
		// This reference is only dropped, not disposed. Whatever it points to is not released by
		// this method, so its lifetime is not governed here.
		GameAssets.sharedReference = null;
		SkeletonLoader skeleton168 = GameAssets.skeleton168;
		if (skeleton168 != null) {
			skeleton168.dispose();
		}
		GameAssets.skeleton168 = null;
		Bitmap bitmap7 = GameAssets.bitmap7;
		if (bitmap7 != null) {
			bitmap7.dispose();
		}
		GameAssets.bitmap7 = null;
		Bitmap bitmap8 = GameAssets.bitmap8;
		if (bitmap8 != null) {
			bitmap8.dispose();
		}
		GameAssets.bitmap8 = null;
		Bitmap bitmap9 = GameAssets.bitmap9;
		if (bitmap9 != null) {
			bitmap9.dispose();
		}
		GameAssets.bitmap9 = null;
		Bitmap bitmap10 = GameAssets.bitmap10;
		if (bitmap10 != null) {
			bitmap10.dispose();
		}
		GameAssets.bitmap10 = null;
		Bitmap bitmap11 = GameAssets.bitmap11;
		if (bitmap11 != null) {
			bitmap11.dispose();
		}
		GameAssets.bitmap11 = null;
		Bitmap bitmap12 = GameAssets.bitmap12;
		if (bitmap12 != null) {
			bitmap12.dispose();
		}
		GameAssets.bitmap12 = null;
		Bitmap bitmap13 = GameAssets.bitmap13;
		if (bitmap13 != null) {
			bitmap13.dispose();
		}
		GameAssets.bitmap13 = null;
		Bitmap bitmap14 = GameAssets.bitmap14;
		if (bitmap14 != null) {
			bitmap14.dispose();
		}
		GameAssets.bitmap14 = null;
		Bitmap bitmap15 = GameAssets.bitmap15;
		if (bitmap15 != null) {
			bitmap15.dispose();
		}
		GameAssets.bitmap15 = null;
		Bitmap bitmap16 = GameAssets.bitmap16;
		if (bitmap16 != null) {
			bitmap16.dispose();
		}
		GameAssets.bitmap16 = null;
		Bitmap bitmap17 = GameAssets.bitmap17;
		if (bitmap17 != null) {
			bitmap17.dispose();
		}
		GameAssets.bitmap17 = null;
		Bitmap bitmap18 = GameAssets.bitmap18;
		if (bitmap18 != null) {
			bitmap18.dispose();
		}
		GameAssets.bitmap18 = null;
		Bitmap bitmap19 = GameAssets.bitmap19;
		if (bitmap19 != null) {
			bitmap19.dispose();
		}
		GameAssets.bitmap19 = null;
		Bitmap bitmap20 = GameAssets.bitmap20;
		if (bitmap20 != null) {
			bitmap20.dispose();
		}
		GameAssets.bitmap20 = null;
		Bitmap bitmap21 = GameAssets.bitmap21;
		if (bitmap21 != null) {
			bitmap21.dispose();
		}
		GameAssets.bitmap21 = null;
		Bitmap bitmap22 = GameAssets.bitmap22;
		if (bitmap22 != null) {
			bitmap22.dispose();
		}
		GameAssets.bitmap22 = null;
		Bitmap bitmap23 = GameAssets.bitmap23;
		if (bitmap23 != null) {
			bitmap23.dispose();
		}
		GameAssets.bitmap23 = null;
		Bitmap bitmap24 = GameAssets.bitmap24;
		if (bitmap24 != null) {
			bitmap24.dispose();
		}
		GameAssets.bitmap24 = null;
		Bitmap bitmap25 = GameAssets.bitmap25;
		if (bitmap25 != null) {
			bitmap25.dispose();
		}
		GameAssets.bitmap25 = null;
		Bitmap bitmap26 = GameAssets.bitmap26;
		if (bitmap26 != null) {
			bitmap26.dispose();
		}
		GameAssets.bitmap26 = null;
		Bitmap bitmap27 = GameAssets.bitmap27;
		if (bitmap27 != null) {
			bitmap27.dispose();
		}
		GameAssets.bitmap27 = null;
		Bitmap bitmap28 = GameAssets.bitmap28;
		if (bitmap28 != null) {
			bitmap28.dispose();
		}
		GameAssets.bitmap28 = null;
		Bitmap bitmap29 = GameAssets.bitmap29;
		if (bitmap29 != null) {
			bitmap29.dispose();
		}
		GameAssets.bitmap29 = null;
		Bitmap bitmap30 = GameAssets.bitmap30;
		if (bitmap30 != null) {
			bitmap30.dispose();
		}
		GameAssets.bitmap30 = null;
		SkeletonLoader skeleton169 = GameAssets.skeleton169;
		if (skeleton169 != null) {
			skeleton169.dispose();
		}
		GameAssets.skeleton169 = null;
		Bitmap bitmap31 = GameAssets.bitmap31;
		if (bitmap31 != null) {
			bitmap31.dispose();
		}
		GameAssets.bitmap31 = null;
		Bitmap bitmap32 = GameAssets.bitmap32;
		if (bitmap32 != null) {
			bitmap32.dispose();
		}
		GameAssets.bitmap32 = null;
		// Fonts are released with their own dispose method, under the same read, check, dispose
		// and null rule as the bitmaps and skeletons.
		BitmapFont font1 = GameAssets.font1;
		if (font1 != null) {
			font1.dispose();
		}
		GameAssets.font1 = null;
		BitmapFont font2 = GameAssets.font2;
		if (font2 != null) {
			font2.dispose();
		}
		GameAssets.font2 = null;
		BitmapFont font3 = GameAssets.font3;
		if (font3 != null) {
			font3.dispose();
		}
		GameAssets.font3 = null;
		BitmapFont font4 = GameAssets.font4;
		if (font4 != null) {
			font4.dispose();
		}
		GameAssets.font4 = null;
		BitmapFont font5 = GameAssets.font5;
		if (font5 != null) {
			font5.dispose();
		}
		GameAssets.font5 = null;
		BitmapFont font6 = GameAssets.font6;
		if (font6 != null) {
			font6.dispose();
		}
		GameAssets.font6 = null;
		BitmapFont font7 = GameAssets.font7;
		if (font7 != null) {
			font7.dispose();
		}
		GameAssets.font7 = null;
		Bitmap bitmap33 = GameAssets.bitmap33;
		if (bitmap33 != null) {
			bitmap33.dispose();
		}
		GameAssets.bitmap33 = null;
		Bitmap bitmap34 = GameAssets.bitmap34;
		if (bitmap34 != null) {
			bitmap34.dispose();
		}
		GameAssets.bitmap34 = null;
		Bitmap bitmap35 = GameAssets.bitmap35;
		if (bitmap35 != null) {
			bitmap35.dispose();
		}
		GameAssets.bitmap35 = null;
		Bitmap bitmap36 = GameAssets.bitmap36;
		if (bitmap36 != null) {
			bitmap36.dispose();
		}
		GameAssets.bitmap36 = null;
		Bitmap bitmap37 = GameAssets.bitmap37;
		if (bitmap37 != null) {
			bitmap37.dispose();
		}
		GameAssets.bitmap37 = null;
		Bitmap bitmap38 = GameAssets.bitmap38;
		if (bitmap38 != null) {
			bitmap38.dispose();
		}
		GameAssets.bitmap38 = null;
		Bitmap bitmap39 = GameAssets.bitmap39;
		if (bitmap39 != null) {
			bitmap39.dispose();
		}
		GameAssets.bitmap39 = null;
		Bitmap bitmap40 = GameAssets.bitmap40;
		if (bitmap40 != null) {
			bitmap40.dispose();
		}
		GameAssets.bitmap40 = null;
		Bitmap bitmap41 = GameAssets.bitmap41;
		if (bitmap41 != null) {
			bitmap41.dispose();
		}
		GameAssets.bitmap41 = null;
		Bitmap bitmap42 = GameAssets.bitmap42;
		if (bitmap42 != null) {
			bitmap42.dispose();
		}
		GameAssets.bitmap42 = null;
		Bitmap bitmap43 = GameAssets.bitmap43;
		if (bitmap43 != null) {
			bitmap43.dispose();
		}
		GameAssets.bitmap43 = null;
		Bitmap bitmap44 = GameAssets.bitmap44;
		if (bitmap44 != null) {
			bitmap44.dispose();
		}
		GameAssets.bitmap44 = null;
		SkeletonLoader skeleton170 = GameAssets.skeleton170;
		if (skeleton170 != null) {
			skeleton170.dispose();
		}
		GameAssets.skeleton170 = null;
		SkeletonLoader skeleton171 = GameAssets.skeleton171;
		if (skeleton171 != null) {
			skeleton171.dispose();
		}
		GameAssets.skeleton171 = null;
		SkeletonLoader skeleton172 = GameAssets.skeleton172;
		if (skeleton172 != null) {
			skeleton172.dispose();
		}
		GameAssets.skeleton172 = null;
		SkeletonLoader skeleton173 = GameAssets.skeleton173;
		if (skeleton173 != null) {
			skeleton173.dispose();
		}
		GameAssets.skeleton173 = null;
		SkeletonLoader skeleton174 = GameAssets.skeleton174;
		if (skeleton174 != null) {
			skeleton174.dispose();
		}
		GameAssets.skeleton174 = null;
		SkeletonLoader skeleton175 = GameAssets.skeleton175;
		if (skeleton175 != null) {
			skeleton175.dispose();
		}
		GameAssets.skeleton175 = null;
		SkeletonLoader skeleton176 = GameAssets.skeleton176;
		if (skeleton176 != null) {
			skeleton176.dispose();
		}
		GameAssets.skeleton176 = null;
		SkeletonLoader skeleton177 = GameAssets.skeleton177;
		if (skeleton177 != null) {
			skeleton177.dispose();
		}
		GameAssets.skeleton177 = null;
		SkeletonLoader skeleton178 = GameAssets.skeleton178;
		if (skeleton178 != null) {
			skeleton178.dispose();
		}
		GameAssets.skeleton178 = null;
		SkeletonLoader skeleton179 = GameAssets.skeleton179;
		if (skeleton179 != null) {
			skeleton179.dispose();
		}
		GameAssets.skeleton179 = null;
		SkeletonLoader skeleton180 = GameAssets.skeleton180;
		if (skeleton180 != null) {
			skeleton180.dispose();
		}
		GameAssets.skeleton180 = null;
		SkeletonLoader skeleton181 = GameAssets.skeleton181;
		if (skeleton181 != null) {
			skeleton181.dispose();
		}
		GameAssets.skeleton181 = null;
		SkeletonLoader skeleton182 = GameAssets.skeleton182;
		if (skeleton182 != null) {
			skeleton182.dispose();
		}
		GameAssets.skeleton182 = null;
		SkeletonLoader skeleton183 = GameAssets.skeleton183;
		if (skeleton183 != null) {
			skeleton183.dispose();
		}
		GameAssets.skeleton183 = null;
		SkeletonLoader skeleton184 = GameAssets.skeleton184;
		if (skeleton184 != null) {
			skeleton184.dispose();
		}
		GameAssets.skeleton184 = null;
		SkeletonLoader skeleton185 = GameAssets.skeleton185;
		if (skeleton185 != null) {
			skeleton185.dispose();
		}
		GameAssets.skeleton185 = null;
		SkeletonLoader skeleton186 = GameAssets.skeleton186;
		if (skeleton186 != null) {
			skeleton186.dispose();
		}
		GameAssets.skeleton186 = null;
		SkeletonLoader skeleton187 = GameAssets.skeleton187;
		if (skeleton187 != null) {
			skeleton187.dispose();
		}
		GameAssets.skeleton187 = null;
		Bitmap bitmap45 = GameAssets.bitmap45;
		if (bitmap45 != null) {
			bitmap45.dispose();
		}
		GameAssets.bitmap45 = null;
		Bitmap bitmap46 = GameAssets.bitmap46;
		if (bitmap46 != null) {
			bitmap46.dispose();
		}
		GameAssets.bitmap46 = null;
		Bitmap bitmap47 = GameAssets.bitmap47;
		if (bitmap47 != null) {
			bitmap47.dispose();
		}
		GameAssets.bitmap47 = null;
		Bitmap bitmap48 = GameAssets.bitmap48;
		if (bitmap48 != null) {
			bitmap48.dispose();
		}
		GameAssets.bitmap48 = null;
		Bitmap bitmap49 = GameAssets.bitmap49;
		if (bitmap49 != null) {
			bitmap49.dispose();
		}
		GameAssets.bitmap49 = null;
		Bitmap bitmap50 = GameAssets.bitmap50;
		if (bitmap50 != null) {
			bitmap50.dispose();
		}
		GameAssets.bitmap50 = null;
		Bitmap bitmap51 = GameAssets.bitmap51;
		if (bitmap51 != null) {
			bitmap51.dispose();
		}
		GameAssets.bitmap51 = null;
		Bitmap bitmap52 = GameAssets.bitmap52;
		if (bitmap52 != null) {
			bitmap52.dispose();
		}
		GameAssets.bitmap52 = null;
		Bitmap bitmap53 = GameAssets.bitmap53;
		if (bitmap53 != null) {
			bitmap53.dispose();
		}
		GameAssets.bitmap53 = null;
		Bitmap bitmap54 = GameAssets.bitmap54;
		if (bitmap54 != null) {
			bitmap54.dispose();
		}
		GameAssets.bitmap54 = null;
		Bitmap bitmap55 = GameAssets.bitmap55;
		if (bitmap55 != null) {
			bitmap55.dispose();
		}
		GameAssets.bitmap55 = null;
		Bitmap bitmap56 = GameAssets.bitmap56;
		if (bitmap56 != null) {
			bitmap56.dispose();
		}
		GameAssets.bitmap56 = null;
		Bitmap bitmap57 = GameAssets.bitmap57;
		if (bitmap57 != null) {
			bitmap57.dispose();
		}
		GameAssets.bitmap57 = null;
		Bitmap bitmap58 = GameAssets.bitmap58;
		if (bitmap58 != null) {
			bitmap58.dispose();
		}
		GameAssets.bitmap58 = null;
		Bitmap bitmap59 = GameAssets.bitmap59;
		if (bitmap59 != null) {
			bitmap59.dispose();
		}
		GameAssets.bitmap59 = null;
		Bitmap bitmap60 = GameAssets.bitmap60;
		if (bitmap60 != null) {
			bitmap60.dispose();
		}
		GameAssets.bitmap60 = null;
		Bitmap bitmap61 = GameAssets.bitmap61;
		if (bitmap61 != null) {
			bitmap61.dispose();
		}
		GameAssets.bitmap61 = null;
		Bitmap bitmap62 = GameAssets.bitmap62;
		if (bitmap62 != null) {
			bitmap62.dispose();
		}
		GameAssets.bitmap62 = null;
		Bitmap bitmap63 = GameAssets.bitmap63;
		if (bitmap63 != null) {
			bitmap63.dispose();
		}
		GameAssets.bitmap63 = null;
		Bitmap bitmap64 = GameAssets.bitmap64;
		if (bitmap64 != null) {
			bitmap64.dispose();
		}
		GameAssets.bitmap64 = null;
		Bitmap bitmap65 = GameAssets.bitmap65;
		if (bitmap65 != null) {
			bitmap65.dispose();
		}
		GameAssets.bitmap65 = null;
		Bitmap bitmap66 = GameAssets.bitmap66;
		if (bitmap66 != null) {
			bitmap66.dispose();
		}
		GameAssets.bitmap66 = null;
		Bitmap bitmap67 = GameAssets.bitmap67;
		if (bitmap67 != null) {
			bitmap67.dispose();
		}
		GameAssets.bitmap67 = null;
		Bitmap bitmap68 = GameAssets.bitmap68;
		if (bitmap68 != null) {
			bitmap68.dispose();
		}
		GameAssets.bitmap68 = null;
		Bitmap bitmap69 = GameAssets.bitmap69;
		if (bitmap69 != null) {
			bitmap69.dispose();
		}
		GameAssets.bitmap69 = null;
		Bitmap bitmap70 = GameAssets.bitmap70;
		if (bitmap70 != null) {
			bitmap70.dispose();
		}
		GameAssets.bitmap70 = null;
		Bitmap bitmap71 = GameAssets.bitmap71;
		if (bitmap71 != null) {
			bitmap71.dispose();
		}
		GameAssets.bitmap71 = null;
		Bitmap bitmap72 = GameAssets.bitmap72;
		if (bitmap72 != null) {
			bitmap72.dispose();
		}
		GameAssets.bitmap72 = null;
		Bitmap bitmap73 = GameAssets.bitmap73;
		if (bitmap73 != null) {
			bitmap73.dispose();
		}
		GameAssets.bitmap73 = null;
		Bitmap bitmap74 = GameAssets.bitmap74;
		if (bitmap74 != null) {
			bitmap74.dispose();
		}
		GameAssets.bitmap74 = null;
		Bitmap bitmap75 = GameAssets.bitmap75;
		if (bitmap75 != null) {
			bitmap75.dispose();
		}
		GameAssets.bitmap75 = null;
		Bitmap bitmap76 = GameAssets.bitmap76;
		if (bitmap76 != null) {
			bitmap76.dispose();
		}
		GameAssets.bitmap76 = null;
		Bitmap bitmap77 = GameAssets.bitmap77;
		if (bitmap77 != null) {
			bitmap77.dispose();
		}
		GameAssets.bitmap77 = null;
		Bitmap bitmap78 = GameAssets.bitmap78;
		if (bitmap78 != null) {
			bitmap78.dispose();
		}
		GameAssets.bitmap78 = null;
		Bitmap bitmap79 = GameAssets.bitmap79;
		if (bitmap79 != null) {
			bitmap79.dispose();
		}
		GameAssets.bitmap79 = null;
		Bitmap bitmap80 = GameAssets.bitmap80;
		if (bitmap80 != null) {
			bitmap80.dispose();
		}
		GameAssets.bitmap80 = null;
		Bitmap bitmap81 = GameAssets.bitmap81;
		if (bitmap81 != null) {
			bitmap81.dispose();
		}
		GameAssets.bitmap81 = null;
		Bitmap bitmap82 = GameAssets.bitmap82;
		if (bitmap82 != null) {
			bitmap82.dispose();
		}
		GameAssets.bitmap82 = null;
		Bitmap bitmap83 = GameAssets.bitmap83;
		if (bitmap83 != null) {
			bitmap83.dispose();
		}
		GameAssets.bitmap83 = null;
		Bitmap bitmap84 = GameAssets.bitmap84;
		if (bitmap84 != null) {
			bitmap84.dispose();
		}
		GameAssets.bitmap84 = null;
		Bitmap bitmap85 = GameAssets.bitmap85;
		if (bitmap85 != null) {
			bitmap85.dispose();
		}
		GameAssets.bitmap85 = null;
		Bitmap bitmap86 = GameAssets.bitmap86;
		if (bitmap86 != null) {
			bitmap86.dispose();
		}
		GameAssets.bitmap86 = null;
		Bitmap bitmap87 = GameAssets.bitmap87;
		if (bitmap87 != null) {
			bitmap87.dispose();
		}
		GameAssets.bitmap87 = null;
		Bitmap bitmap88 = GameAssets.bitmap88;
		if (bitmap88 != null) {
			bitmap88.dispose();
		}
		GameAssets.bitmap88 = null;
		Bitmap bitmap89 = GameAssets.bitmap89;
		if (bitmap89 != null) {
			bitmap89.dispose();
		}
		GameAssets.bitmap89 = null;
		Bitmap bitmap90 = GameAssets.bitmap90;
		if (bitmap90 != null) {
			bitmap90.dispose();
		}
		GameAssets.bitmap90 = null;
		Bitmap bitmap91 = GameAssets.bitmap91;
		if (bitmap91 != null) {
			bitmap91.dispose();
		}
		GameAssets.bitmap91 = null;
		Bitmap bitmap92 = GameAssets.bitmap92;
		if (bitmap92 != null) {
			bitmap92.dispose();
		}
		GameAssets.bitmap92 = null;
		Bitmap bitmap93 = GameAssets.bitmap93;
		if (bitmap93 != null) {
			bitmap93.dispose();
		}
		GameAssets.bitmap93 = null;
		Bitmap bitmap94 = GameAssets.bitmap94;
		if (bitmap94 != null) {
			bitmap94.dispose();
		}
		GameAssets.bitmap94 = null;
		Bitmap bitmap95 = GameAssets.bitmap95;
		if (bitmap95 != null) {
			bitmap95.dispose();
		}
		GameAssets.bitmap95 = null;
		Bitmap bitmap96 = GameAssets.bitmap96;
		if (bitmap96 != null) {
			bitmap96.dispose();
		}
		GameAssets.bitmap96 = null;
		Bitmap bitmap97 = GameAssets.bitmap97;
		if (bitmap97 != null) {
			bitmap97.dispose();
		}
		GameAssets.bitmap97 = null;
		Bitmap bitmap98 = GameAssets.bitmap98;
		if (bitmap98 != null) {
			bitmap98.dispose();
		}
		GameAssets.bitmap98 = null;
		Bitmap bitmap99 = GameAssets.bitmap99;
		if (bitmap99 != null) {
			bitmap99.dispose();
		}
		GameAssets.bitmap99 = null;
		Bitmap bitmap100 = GameAssets.bitmap100;
		if (bitmap100 != null) {
			bitmap100.dispose();
		}
		GameAssets.bitmap100 = null;
		Bitmap bitmap101 = GameAssets.bitmap101;
		if (bitmap101 != null) {
			bitmap101.dispose();
		}
		GameAssets.bitmap101 = null;
		Bitmap bitmap102 = GameAssets.bitmap102;
		if (bitmap102 != null) {
			bitmap102.dispose();
		}
		GameAssets.bitmap102 = null;
		Bitmap bitmap103 = GameAssets.bitmap103;
		if (bitmap103 != null) {
			bitmap103.dispose();
		}
		GameAssets.bitmap103 = null;
		Bitmap bitmap104 = GameAssets.bitmap104;
		if (bitmap104 != null) {
			bitmap104.dispose();
		}
		GameAssets.bitmap104 = null;
		Bitmap bitmap105 = GameAssets.bitmap105;
		if (bitmap105 != null) {
			bitmap105.dispose();
		}
		GameAssets.bitmap105 = null;
		Bitmap bitmap106 = GameAssets.bitmap106;
		if (bitmap106 != null) {
			bitmap106.dispose();
		}
		GameAssets.bitmap106 = null;
		Bitmap bitmap107 = GameAssets.bitmap107;
		if (bitmap107 != null) {
			bitmap107.dispose();
		}
		GameAssets.bitmap107 = null;
		Bitmap bitmap108 = GameAssets.bitmap108;
		if (bitmap108 != null) {
			bitmap108.dispose();
		}
		GameAssets.bitmap108 = null;
		Bitmap bitmap109 = GameAssets.bitmap109;
		if (bitmap109 != null) {
			bitmap109.dispose();
		}
		GameAssets.bitmap109 = null;
		Bitmap bitmap110 = GameAssets.bitmap110;
		if (bitmap110 != null) {
			bitmap110.dispose();
		}
		GameAssets.bitmap110 = null;
		Bitmap bitmap111 = GameAssets.bitmap111;
		if (bitmap111 != null) {
			bitmap111.dispose();
		}
		GameAssets.bitmap111 = null;
		Bitmap bitmap112 = GameAssets.bitmap112;
		if (bitmap112 != null) {
			bitmap112.dispose();
		}
		GameAssets.bitmap112 = null;
		Bitmap bitmap113 = GameAssets.bitmap113;
		if (bitmap113 != null) {
			bitmap113.dispose();
		}
		GameAssets.bitmap113 = null;
		Bitmap bitmap114 = GameAssets.bitmap114;
		if (bitmap114 != null) {
			bitmap114.dispose();
		}
		GameAssets.bitmap114 = null;
		Bitmap bitmap115 = GameAssets.bitmap115;
		if (bitmap115 != null) {
			bitmap115.dispose();
		}
		GameAssets.bitmap115 = null;
		Bitmap bitmap116 = GameAssets.bitmap116;
		if (bitmap116 != null) {
			bitmap116.dispose();
		}
		GameAssets.bitmap116 = null;
		Bitmap bitmap117 = GameAssets.bitmap117;
		if (bitmap117 != null) {
			bitmap117.dispose();
		}
		GameAssets.bitmap117 = null;
		Bitmap bitmap118 = GameAssets.bitmap118;
		if (bitmap118 != null) {
			bitmap118.dispose();
		}
		GameAssets.bitmap118 = null;
		Bitmap bitmap119 = GameAssets.bitmap119;
		if (bitmap119 != null) {
			bitmap119.dispose();
		}
		GameAssets.bitmap119 = null;
		Bitmap bitmap120 = GameAssets.bitmap120;
		if (bitmap120 != null) {
			bitmap120.dispose();
		}
		GameAssets.bitmap120 = null;
		Bitmap bitmap121 = GameAssets.bitmap121;
		if (bitmap121 != null) {
			bitmap121.dispose();
		}
		GameAssets.bitmap121 = null;
		Bitmap bitmap122 = GameAssets.bitmap122;
		if (bitmap122 != null) {
			bitmap122.dispose();
		}
		GameAssets.bitmap122 = null;
		Bitmap bitmap123 = GameAssets.bitmap123;
		if (bitmap123 != null) {
			bitmap123.dispose();
		}
		GameAssets.bitmap123 = null;
		Bitmap bitmap124 = GameAssets.bitmap124;
		if (bitmap124 != null) {
			bitmap124.dispose();
		}
		GameAssets.bitmap124 = null;
		Bitmap bitmap125 = GameAssets.bitmap125;
		if (bitmap125 != null) {
			bitmap125.dispose();
		}
		GameAssets.bitmap125 = null;
		Bitmap bitmap126 = GameAssets.bitmap126;
		if (bitmap126 != null) {
			bitmap126.dispose();
		}
		GameAssets.bitmap126 = null;
		Bitmap bitmap127 = GameAssets.bitmap127;
		if (bitmap127 != null) {
			bitmap127.dispose();
		}
		GameAssets.bitmap127 = null;
		Bitmap bitmap128 = GameAssets.bitmap128;
		if (bitmap128 != null) {
			bitmap128.dispose();
		}
		GameAssets.bitmap128 = null;
		Bitmap bitmap129 = GameAssets.bitmap129;
		if (bitmap129 != null) {
			bitmap129.dispose();
		}
		GameAssets.bitmap129 = null;
		Bitmap bitmap130 = GameAssets.bitmap130;
		if (bitmap130 != null) {
			bitmap130.dispose();
		}
		GameAssets.bitmap130 = null;
		Bitmap bitmap131 = GameAssets.bitmap131;
		if (bitmap131 != null) {
			bitmap131.dispose();
		}
		GameAssets.bitmap131 = null;
		Bitmap bitmap132 = GameAssets.bitmap132;
		if (bitmap132 != null) {
			bitmap132.dispose();
		}
		GameAssets.bitmap132 = null;
		Bitmap bitmap133 = GameAssets.bitmap133;
		if (bitmap133 != null) {
			bitmap133.dispose();
		}
		GameAssets.bitmap133 = null;
		Bitmap bitmap134 = GameAssets.bitmap134;
		if (bitmap134 != null) {
			bitmap134.dispose();
		}
		GameAssets.bitmap134 = null;
		Bitmap bitmap135 = GameAssets.bitmap135;
		if (bitmap135 != null) {
			bitmap135.dispose();
		}
		GameAssets.bitmap135 = null;
		Bitmap bitmap136 = GameAssets.bitmap136;
		if (bitmap136 != null) {
			bitmap136.dispose();
		}
		GameAssets.bitmap136 = null;
		Bitmap bitmap137 = GameAssets.bitmap137;
		if (bitmap137 != null) {
			bitmap137.dispose();
		}
		GameAssets.bitmap137 = null;
		SkeletonLoader skeleton188 = GameAssets.skeleton188;
		if (skeleton188 != null) {
			skeleton188.dispose();
		}
		GameAssets.skeleton188 = null;
		SkeletonLoader skeleton189 = GameAssets.skeleton189;
		if (skeleton189 != null) {
			skeleton189.dispose();
		}
		GameAssets.skeleton189 = null;
		Bitmap bitmap138 = GameAssets.bitmap138;
		if (bitmap138 != null) {
			bitmap138.dispose();
		}
		GameAssets.bitmap138 = null;
		Bitmap bitmap139 = GameAssets.bitmap139;
		if (bitmap139 != null) {
			bitmap139.dispose();
		}
		GameAssets.bitmap139 = null;
		// Each value in this cache is a whole frame array, so each array is passed to
		// SpriteFrame.disposeAll in turn. The loop reads keys() while the map is unchanged and
		// only mutates it afterwards.
		CustomMap<String, SpriteFrame[]> frameCache = GameAssets.frameCache;
		if (frameCache != null) {
			for (Object key : frameCache.keys()) {
				// The lookup goes through the field rather than the local, but both refer to the
				// same map, since the field is only nulled after clear() below.
				SpriteFrame.disposeAll(GameAssets.frameCache.get((String) key));
			}
			// Clearing must come after the loop, because clearing first would leave no keys to
			// visit and none of the cached frame arrays would be disposed. After this call the map
			// object holds no references to the disposed arrays, even if something else still
			// holds the map.
			GameAssets.frameCache.clear();
			GameAssets.frameCache = null;
		}
		// This map holds one Bitmap per key rather than an array of frames, so each value is
		// disposed directly.
		CustomMap<String, Bitmap> stopColliderButtonImages = GameAssets.stopColliderButtonImages;
		if (stopColliderButtonImages != null) {
			for (Object key : stopColliderButtonImages.keys()) {
				// Every value in this map must be non-null. A null entry throws
				// NullPointerException here, which aborts the rest of the method and leaves the
				// map uncleared and the field still set.
				GameAssets.stopColliderButtonImages.get((String) key).dispose();
			}
			// Same order as the frame cache: dispose every value first, then empty the map, then
			// drop the field.
			GameAssets.stopColliderButtonImages.clear();
			GameAssets.stopColliderButtonImages = null;
		}
		// These bitmaps were already released and cleared above, so this pass finds them null.
		Bitmap bitmap70Again = GameAssets.bitmap70;
		if (bitmap70Again != null) {
			bitmap70Again.dispose();
		}
		Bitmap bitmap71Again = GameAssets.bitmap71;
		if (bitmap71Again != null) {
			bitmap71Again.dispose();
		}
		Bitmap bitmap72Again = GameAssets.bitmap72;
		if (bitmap72Again != null) {
			bitmap72Again.dispose();
		}
		Bitmap bitmap73Again = GameAssets.bitmap73;
		if (bitmap73Again != null) {
			bitmap73Again.dispose();
		}
		Bitmap bitmap74Again = GameAssets.bitmap74;
		if (bitmap74Again != null) {
			bitmap74Again.dispose();
		}
		Bitmap bitmap75Again = GameAssets.bitmap75;
		if (bitmap75Again != null) {
			bitmap75Again.dispose();
		}
		Bitmap bitmap76Again = GameAssets.bitmap76;
		if (bitmap76Again != null) {
			bitmap76Again.dispose();
		}
		Bitmap bitmap77Again = GameAssets.bitmap77;
		if (bitmap77Again != null) {
			bitmap77Again.dispose();
		}
		Bitmap bitmap78Again = GameAssets.bitmap78;
		if (bitmap78Again != null) {
			bitmap78Again.dispose();
		}
		Bitmap bitmap79Again = GameAssets.bitmap79;
		if (bitmap79Again != null) {
			bitmap79Again.dispose();
		}
		Bitmap bitmap80Again = GameAssets.bitmap80;
		if (bitmap80Again != null) {
			bitmap80Again.dispose();
		}
		Bitmap bitmap81Again = GameAssets.bitmap81;
		if (bitmap81Again != null) {
			bitmap81Again.dispose();
		}
		Bitmap bitmap82Again = GameAssets.bitmap82;
		if (bitmap82Again != null) {
			bitmap82Again.dispose();
		}
		Bitmap bitmap83Again = GameAssets.bitmap83;
		if (bitmap83Again != null) {
			bitmap83Again.dispose();
		}
		Bitmap bitmap84Again = GameAssets.bitmap84;
		if (bitmap84Again != null) {
			bitmap84Again.dispose();
		}
		GameAssets.bitmap70 = null;
		GameAssets.bitmap71 = null;
		GameAssets.bitmap72 = null;
		GameAssets.bitmap73 = null;
		GameAssets.bitmap74 = null;
		GameAssets.bitmap75 = null;
		GameAssets.bitmap76 = null;
		GameAssets.bitmap77 = null;
		GameAssets.bitmap78 = null;
		GameAssets.bitmap79 = null;
		GameAssets.bitmap80 = null;
		GameAssets.bitmap81 = null;
		GameAssets.bitmap82 = null;
		GameAssets.bitmap83 = null;
		GameAssets.bitmap84 = null;
	}
}
