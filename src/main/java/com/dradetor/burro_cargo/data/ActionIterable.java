/*
 * Lets a list be walked with for-each as Action elements by handing out the list's own iterator.
 */
package com.dradetor.burro_cargo.data;

import java.util.Iterator;
import java.util.List;

public final class ActionIterable implements Iterable<Action> {
    private final List actions;

    public ActionIterable(List actions) {    	
        this.actions = actions;
    }

    @Override
    public final Iterator<Action> iterator() {        
		return actions.iterator();
    }
}
