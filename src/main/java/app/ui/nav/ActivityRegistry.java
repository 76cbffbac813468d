/*
 * Contract for a register step that takes a possibly null Context, and for a Kotlin function that
 * is handed a map from HomeEntry to KActivity classes.
 */
package app.ui.nav;

import android.content.Context;

import com.quanelia.klib.view.KActivity;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ActivityRegistry {
    void register(@Nullable Context context);
    @NotNull
    Function1<HashMap<HomeEntry, Class<? extends KActivity>>, Unit> getRoutes();
}
