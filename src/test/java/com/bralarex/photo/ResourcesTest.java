/*
 * Compares, field by field, the ids in the committed app and androidx core R tables with the ids
 * Resources.getIdentifier resolves at run time. Names missing from the runtime table are skipped,
 * and a minimum count keeps the check from passing vacuously.
 */
package com.bralarex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The resource table that aapt makes keeps the ids that the committed R tables hold. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {
    @Test
    public void committedIdsPointAtTheSameResources() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        int checked = 0;
        for (Class<?> table : new Class<?>[] {Class.forName("com.bralarex.zhuoshixiong.R$string"),
                Class.forName("com.bralarex.zhuoshixiong.R$drawable"), androidx.core.R.id.class,
                androidx.core.R.color.class, androidx.core.R.layout.class}) {
            // Strips everything through the last '$', leaving the resource type, such as string or
            // drawable, that getIdentifier expects.
            String type = table.getSimpleName().replaceFirst(".*\\$", "");
            for (Field f : table.getFields()) {
                int id = ctx.getResources().getIdentifier(f.getName(), type, ctx.getPackageName());
                // 0 means the name is not in the runtime table; such fields are skipped, not
                // failed.
                if (id == 0) continue;
                assertEquals(type + "/" + f.getName(), f.getInt(null), id);
                checked++;
            }
        }
        // More than 300 matches guards against the loop passing by skipping nearly every field.
        assertTrue(checked > 300);
        // btn_radius is stored as a string and must parse to exactly 6.
        assertEquals(6f, Float.parseFloat(ctx.getString(R.string.btn_radius)), 0f);
    }

}
