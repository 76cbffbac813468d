/*
 * Enumerates the home navigation entries, each carrying a display title taken from string
 * resources.
 */
package app.ui.nav;

import com.bralarex.photo.R;
import com.bralarex.zhuoshixiong.MyApplication;

import org.jetbrains.annotations.NotNull;

public enum HomeEntry {
    /**
     * Titles are looked up once, when the enum class first loads, so MyApplication.companion must
     * be ready before any constant is touched, and later resource changes don't reach them.
     */
    MAIN(MyApplication.companion.getString(R.string.home)),
    PHOTO(MyApplication.companion.getString(R.string.home_picture)),
    PERSION_SERVER(MyApplication.companion.getString(R.string.title_Manual_service_entrance)),
    BUY_VIP(MyApplication.companion.getString(R.string.title_buy_vip)),
    BUY_ANNEX_VIP(MyApplication.companion.getString(R.string.Attachment_member_purchase)),
    ANNEX_EXPORT(MyApplication.companion.getString(R.string.Attachment_export));

    @NotNull public final String title;

    HomeEntry(String title) {
        this.title = title;
    }

    @NotNull
    public final String getTitle() {
        return title;
    }
}
