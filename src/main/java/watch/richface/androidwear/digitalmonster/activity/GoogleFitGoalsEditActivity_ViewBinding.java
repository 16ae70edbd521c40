/*
 * Binds GoogleFitGoalsEditActivity's views. The goal field and the label become fields of the
 * target, and the save button is wired to saveGoal. unbind clears these references and the click
 * listener, and may run only once.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import watch.richface.androidwear.digitalmonster.R;

public class GoogleFitGoalsEditActivity_ViewBinding implements Unbinder {
  private GoogleFitGoalsEditActivity target;

  /**
   * The save button, kept so unbind can remove its listener.
   */
  private View view2131361868;

  public GoogleFitGoalsEditActivity_ViewBinding(GoogleFitGoalsEditActivity target) {
    // The one-argument form binds against the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GoogleFitGoalsEditActivity_ViewBinding(final GoogleFitGoalsEditActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw if a view id is missing or has the wrong type, so the layout must
    // contain all three views.
    target.goalsEditText = Utils.findRequiredViewAsType(source, R.id.goalsEditText, "field 'goalsEditText'", EditText.class);
    target.textViewGoalsLabel = Utils.findRequiredViewAsType(source, R.id.text_view_goals_label, "field 'textViewGoalsLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save_goals, "method 'saveGoal'");
    view2131361868 = view;
    // Debouncing drops a second click that arrives right after the first, so one tap saves only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveGoal();
      }
    });
  }

  @Override
  public void unbind() {
    GoogleFitGoalsEditActivity target = this.target;
    // A second call to unbind fails at once here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goalsEditText = null;
    target.textViewGoalsLabel = null;

    view2131361868.setOnClickListener(null);
    view2131361868 = null;
  }
}
