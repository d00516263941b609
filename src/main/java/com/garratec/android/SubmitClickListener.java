/*
 * Handles submit taps for several forms, chosen by kind. Kinds 0 and 2 send a form through the
 * activity's submitFromView. Kind 1 checks a six-digit code before sending it. Any other kind
 * applies a subtitle choice to a player. The four Object fields are cast by kind, so a mismatched
 * object throws ClassCastException.
 */
package com.garratec.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

public final class SubmitClickListener implements View.OnClickListener
{
  public final int kind;
  public final Object first;
  public final Object second;
  public final Object third;
  public final Object fourth;

  /**
   * This constructor always sets kind 1, the code-entry case, with a MainActivity, an EditText, a
   * path and an AlertDialog.
   */
  public SubmitClickListener(EditText second, MainActivity activity, AlertDialog fourth, String third)
  {
    this.kind = 1;
    this.first = activity;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }

  /**
   * The parameters come in the order first, fourth, third, second, which differs from the field
   * order, so callers must match this order.
   */
  public SubmitClickListener(Object first, Object fourth, Object third, Object second, int kind)
  {
    this.kind = kind;
    this.first = first;
    this.fourth = fourth;
    this.third = third;
    this.second = second;
  }

  @Override
  public final void onClick(View view1)
  {
    int kind = this.kind;
    Object second = this.second;
    Object third = this.third;
    Object fourth = this.fourth;
    Object first = this.first;
    switch (kind)
    {
      case 0:
      {
        MainActivity activity = (MainActivity) first;
        TextView view = (TextView) fourth;
        String path = (String) third;
        EditText field = (EditText) second;
        // The path and the field go to an OnboardingRequest; the result goes to consumer kind 11.
        activity.submitFromView(view, new OnboardingRequest(activity, path, field, 0), new MainActivityConsumer(activity, 11));
        return;
      }
      case 1:
      {
        MainActivity activity = (MainActivity) first;
        EditText field = (EditText) second;
        String path = (String) third;
        AlertDialog dialog = (AlertDialog) fourth;
        String code = field.getText().toString();
        // Only exactly six ASCII digits pass: "123456" is sent, while "12345" or "12a456" only
        // sets the field error and sends nothing.
        if (!code.matches("[0-9]{6}"))
        {
          field.setError("Informe os 6 digitos.");
        }
        else
        {
          // A disabled view receives no clicks, so further taps cannot start a second request
          // while this one runs.
          view1.setEnabled(false);
          activity.runAsync(new RequestCall(activity, path, code, 0), new ActionConsumer(activity, field, dialog, 1), new ResultHandler(2, view1, field));
        }
        return;
      }
      case 2:
      {
        MainActivity activity = (MainActivity) first;
        TextView view = (TextView) fourth;
        JSONObject path = (JSONObject) third;
        LinearLayout field = (LinearLayout) second;
        // Here third is a JSONObject rather than a path string, and the result goes to consumer
        // kind 5 with the LinearLayout.
        activity.submitFromView(view, new JsonFetchTask(activity, path, 1), new ActionConsumer(activity, field, view, 5));
        return;
      }
      default:
      {
        z3.f_2 activity = (z3.f_2) first;
        l1.a1_2 player = (l1.a1_2) fourth;
        l1.h1_2 item = (l1.h1_2) third;
        z3.n_2 subtitle = (z3.n_2) second;
        k5.a_2 capability = (k5.a_2) player;
        // When c returns false for 29, the click does nothing: no parameters change and the dialog
        // stays open.
        if (capability.c(29))
        {
          u1.z_2 exoPlayer = (u1.z_2) capability;
          j2.j_2 parameters = (j2.j_2) exoPlayer.H();
          parameters.getClass();
          j2.i builder = new j2.i(parameters);
          builder.f(new l1.i1_2(item, q8.k0_2.n(subtitle.b)));
          builder.l(subtitle.a.b.c, false);
          exoPlayer.V(builder.a());
          String selection = subtitle.c;
          // The chosen label is stored in activity.g.A.e[1] only when activity.f is 0; the dialog
          // is dismissed either way.
          switch (activity.f)
          {
            case 0:
              activity.g.A.e[1] = selection;
              break;
            default:
              break;
          }
          activity.e.F.dismiss();
        }
        return;
      }
    }
  }
}
