package app.view.click;

import android.view.View;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.jakewharton.rxbinding.internal.Preconditions;
import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;

/** Static factory methods for creating {@linkplain Observable observables} of view click events. */
public final class ViewClicks {
  /**
   * Create an observable which emits on {@code view} click events. The emitted value is unspecified
   * and should only be used as notification.
   */
  @CheckResult @NonNull
  public static Observable<Void> clicks(@NonNull View view) {
    // Fails fast on a null view, so the error is raised here rather than later when the observable
    // is subscribed.
    Preconditions.checkNotNull(view, "view == null");
    return RxView.clicks(view);
  }
}
