/*
 * Click handler with two unrelated behaviours picked by kind. Kind 0 reads a new password from two
 * EditTexts and, if it is 8 to 128 characters long and both entries match, submits it through
 * MainActivity.submitFromView with a RequestCall and an ActionConsumer; otherwise it shows an
 * ApiError with status 400. Any other kind builds a bottom sheet listing the objects of a
 * JSONArray, one tappable row each, with a check mark on the row whose number equals the first
 * element of an int array. Every row gets an OptionPickListener that shares that array, the sheet
 * holder and the runnables.
 */
package com.garratec.android;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import app.work.model.ContentBuilder;

public final class PasswordOrSeasonClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * These are typed loosely because their meaning depends on kind: for kind 0 a MainActivity,
     * two EditTexts and a String; for any other kind a ContentBuilder, a JSONArray, an int array
     * and a Runnable array.
     */
    public final Object context;
    public final Object firstInput;
    public final Object secondInput;
    public final TextView view;
    public final Serializable payload;

    public PasswordOrSeasonClickListener(Object obj, Object obj2, Object obj3, TextView textView, Serializable serializable, int i) {
        kind = i;
        context = obj;
        firstInput = obj2;
        secondInput = obj3;
        view = textView;
        payload = serializable;
    }

    @Override
    public final void onClick(View view) {
        int i = kind;
        Serializable serializable = payload;
        Object obj = secondInput;
        Object obj2 = firstInput;
        Object obj3 = context;
        switch (i) {
            case 0:
                MainActivity mainActivity = (MainActivity) obj3;
                EditText editText = (EditText) obj2;
                EditText editText2 = (EditText) obj;
                String str = (String) serializable;
                String obj4 = editText.getText().toString();
                // Length is counted in UTF-16 chars after no trimming: a 7-char entry fails, and a
                // 9-char entry fails only if the confirmation field differs.
                if (obj4.length() < 8 || obj4.length() > 128 || !obj4.equals(editText2.getText().toString())) {
                    mainActivity.showError(new ApiError(400, "Use de 8 a 128 caracteres e confirme a mesma senha."));
                    return;
                } else {
                    RequestCall requestCall = new RequestCall(mainActivity, str, obj4, 1);
                    // Both fields go to the consumer as well as to the request, so the result
                    // handler can reach them after the call.
                    ActionConsumer actionConsumer = new ActionConsumer(mainActivity, editText, editText2, 3);
                    mainActivity.submitFromView(this.view, requestCall, actionConsumer);
                    return;
                }
            default:
                ContentBuilder contentBuilder = (ContentBuilder) obj3;
                JSONArray jSONArray = (JSONArray) obj2;
                // The selected number lives in element 0 of this array, which is handed by
                // reference to every row's listener.
                int[] iArr = (int[]) obj;
                Runnable[] runnableArr = (Runnable[]) serializable;
                ApiClient apiClient = (ApiClient) contentBuilder.helper;
                LinearLayout linearLayout = apiClient.createColumn();
                // Holder so each row can reach the sheet that is created after the loop.
                t7.e_2[] dialogRefArr = {null};
                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                    JSONObject optJSONObject = jSONArray.optJSONObject(i2);
                    // Entries that are not JSON objects are skipped, so the sheet can have fewer
                    // rows than the array has elements.
                    if (optJSONObject != null) {
                        // optInt returns 0 when number is missing, so such an entry is marked when
                        // the selected number is 0.
                        int optInt = optJSONObject.optInt("number");
                        LinearLayout createCenteredRow = apiClient.createCenteredRow();
                        createCenteredRow.setPadding(apiClient.dp(24), apiClient.dp(12), apiClient.dp(24), apiClient.dp(12));
                        LinearLayout createColumn = apiClient.createColumn();
                        createColumn.addView(apiClient.createText(18, BerryUtils.optString("label", optJSONObject), false));
                        int optInt2 = optJSONObject.optInt("episodeCount");
                        // Singular only for exactly one: 1 gives "1 episódio", while 0 or 2 take
                        // the plural.
                        TextView createText = apiClient.createText(13, "" + optInt2 + (optInt2 == 1 ? " episódio" : " episódios"), false);
                        createText.setTextColor(-6710370);
                        createText.setPadding(0, apiClient.dp(5), 0, 0);
                        createColumn.addView(createText);
                        createCenteredRow.addView(createColumn, new LinearLayout.LayoutParams(0, -2, 1.0f));
                        if (optInt == iArr[0]) {
                            ImageView imageView = new ImageView((MainActivity) contentBuilder.context);
                            imageView.setImageResource(R.drawable.base_check);
                            imageView.setImageTintList(ColorStateList.valueOf(-1));
                            createCenteredRow.addView(imageView, new LinearLayout.LayoutParams(apiClient.dp(26), apiClient.dp(26)));
                        }
                        // The spoken description repeats the check mark state, adding ",
                        // selecionada" on the selected row for screen readers.
                        createCenteredRow.setContentDescription(BerryUtils.optString("label", optJSONObject) + (optInt == iArr[0] ? ", selecionada" : ""));
                        createCenteredRow.setFocusable(true);
                        createCenteredRow.setOnClickListener(new OptionPickListener(contentBuilder, iArr, optInt, this.view, jSONArray, dialogRefArr, runnableArr));
                        linearLayout.addView(createCenteredRow);
                    }
                }
                // The sheet exists only after all rows are built, so the holder every row already
                // got is filled here.
                dialogRefArr[0] = apiClient.showBottomSheet("Selecionar temporada", linearLayout);
                return;
        }
    }
}
