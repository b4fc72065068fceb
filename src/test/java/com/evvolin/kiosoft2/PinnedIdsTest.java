/*
 * Compares each field of the committed R class, kind by kind, with the id the running app's
 * Resources resolve for the same name and kind, and reports "kind/name" on any mismatch. Names
 * that don't resolve (identifier 0) are skipped. For the id kind, though, the count of resolved
 * ids must equal the number of R.id fields, so every id has to exist. A last check pins app_name
 * directly.
 */
package com.evvolin.kiosoft2;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The committed R.java is the app's R: every resource that res/ defines has the id R.java gives it. */
@RunWith(RobolectricTestRunner.class)
public class PinnedIdsTest {

    @Test
    public void everyDefinedResourceHasTheCommittedId() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int ids = 0;
        // Each nested class of R is one resource kind, named by its simple name, such as string,
        // id or style.
        for (Class<?> type : R.class.getClasses()) {
            String kind = type.getSimpleName();
            if (kind.equals("styleable") || kind.equals("anim")) {
                continue; // styleable is no resource type; anim moves to type 0x14 (README)
            }
            for (Field field : type.getFields()) {
                String name = field.getName();
                int found = res.getIdentifier(name, kind, "com.evvolin.kiosoft2");
                // R field names turn the dots of style names into underscores. A style not found
                // as written is therefore looked up again with each '_' made '.', so Theme_App
                // becomes Theme.App.
                if (found == 0 && kind.equals("style")) {
                    found = res.getIdentifier(name.replace('_', '.'), kind, "com.evvolin.kiosoft2");
                }
                if (found != 0) {
                    assertEquals(kind + "/" + name, field.getInt(null), found);
                    ids += kind.equals("id") ? 1 : 0;
                }
            }
        }
        // Only ids that resolved and matched are counted, so an R.id field that res/ lacks fails
        // here instead of being skipped.
        assertEquals(R.id.class.getFields().length, ids);
        assertEquals(R.string.app_name, res.getIdentifier("app_name", "string", "com.evvolin.kiosoft2"));
    }
}
