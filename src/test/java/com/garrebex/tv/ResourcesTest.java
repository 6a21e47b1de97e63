/*
 * Checks the checked-in com.garrebex.tv.R in two ways: against the resources the build linked, and
 * against the generated com.apaas.video.R. The first test resolves each static field of each
 * nested class to a resource name and expects package:type/field. The second test reads each field
 * from both classes by reflection and compares the values. Both tests skip the one layout named in
 * UNUSED. The first test also skips styleable, whose fields include int arrays rather than single
 * ids.
 */
package com.garrebex.tv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    /** A layout of R.java that no code inflates, so it was never written. */
    private static final String UNUSED = "layout_video_player_control_view";

    @Test
    public void everyEntryOfTheCheckedInRNamesALinkedResource() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            String typeName = type.getSimpleName();
            if (typeName.equals("styleable")) continue;
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || field.getName().equals(UNUSED)) continue;
                // Style resources are named with dots, but a Java field can only use underscores,
                // so Theme_TvScreenCast is looked up as Theme.TvScreenCast.
                String name = typeName.equals("style") ? field.getName().replace('_', '.') : field.getName();
                assertEquals("com.garrebex.tv:" + typeName + "/" + name, resources.getResourceName(field.getInt(null)));
            }
        }
    }

    @Test
    public void generatedRAgreesWithTheCheckedInR() throws Exception {
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // Each nested class of the checked-in R must exist under the same simple name in the
            // generated R, or Class.forName throws and the test fails.
            Class<?> generated = Class.forName("com.apaas.video.R$" + type.getSimpleName());
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || field.getName().equals(UNUSED)) continue;
                Object expected = field.get(null);
                Object actual = generated.getField(field.getName()).get(null);
                // Styleable arrays are compared element by element, since assertEquals on two
                // arrays would compare their identities.
                if (expected instanceof int[]) {
                    assertArrayEquals(field.getName(), (int[]) expected, (int[]) actual);
                } else {
                    assertEquals(field.getName(), expected, actual);
                }
            }
        }
    }
}
