package app.core;

import static androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;
import androidx.core.util.Pair;

import java.util.Collection;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.OnSelectionChangedListener;

/**
 * Selection model of a date picker whose selection has the type {@code S}.
 */
@RestrictTo(LIBRARY_GROUP)
public interface DateSelectionModel<S> extends Parcelable {

  /** Returns the resource id for the style to apply to the selector. */
  @StyleRes
  int getThemeResId(Context context);

  /**
   * Hint text for the selector. The annotation forbids returning null.
   */
  @NonNull
  String getHint(Context context);

  /** Returns a collection of Longs of the selected days. */
  @NonNull
  Collection<Long> getSelectedDays();

  /**
   * Returns a collection of {@link Pair} of Long of selected start and end days.
   */
  @NonNull
  Collection<Pair<Long, Long>> getSelectedRanges();

  /** Returns the current selection. */
  @Nullable
  S getSelection();

  /**
   * Summary text of the current selection. It must not be null, even though getSelection may
   * return null.
   */
  @NonNull
  String getSummary(@NonNull Context context);

  /** Updates the selection with the given value. */
  void select(long selection);

  /** Returns whether the selection is complete. */
  boolean isSelectionComplete();

  /** Returns the view that handles the selection. */
  @NonNull
  View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState,
      @NonNull CalendarConstraints calendarConstraints,
      @NonNull OnSelectionChangedListener<S> onSelectionChangedListener);
}
