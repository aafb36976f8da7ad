/*
 * Attaches actors to the parents named in their parentName, first for the level actors and then
 * for the extra attach list, before handing the lookup to LightingManager.
 */
package game.core;

import game.assets.LightingManager;
import app.core.BufferedList;
import app.core.CustomMap;
import collections.ObjectList;

public class HierarchyLinker {

	public static void linkChildren(BufferedList<Actor> levelActors, CustomMap<String, Actor> actorLookup,
			ObjectList<Actor> attachDuringHierarchy) {
		int i;
		for (i = 0; i < levelActors.size(); i++) {

			Actor child = levelActors.get(i);

			if (child.parentName != null) {
				Actor parent = actorLookup.get(child.parentName);

				// A missing parent or one with typeId -1 only logs a warning; the child stays
				// unattached and linking continues.
				if (parent == null || parent.typeId == -1) {
					app.debug.Debug.warn("NO PARENT FOUND WITH NAME " + child.parentName, (short) 2);
				} else {

					// A child whose parent name resolves to an actor with its own name is skipped,
					// so no actor becomes its own child.
					if (!parent.name.equals(child.name)) {
						parent.addChild(child);
						app.debug.Debug.info(child + " added as child for " + child.parent);
					}
				}

			}
		}
		for (i = 0; i < attachDuringHierarchy.size(); i++) {

			Actor child = attachDuringHierarchy.get(i);

			if (child.parentName != null) {
				Actor parent = actorLookup.get(child.parentName);

				if (parent == null || parent.typeId == -1) {
					app.debug.Debug.warn("NO PARENT FOUND WITH NAME " + child.parentName, (short) 2);
				} else {

					if (!parent.name.equals(child.name)) {

						parent.addChild(child);
						app.debug.Debug.info(child + " added as child for " + child.parent);
					}
				}
			}
		}
		LightingManager.linkChildren(actorLookup);
	}

}
