/*
 * Handles JSON replies for subscription screens, picked by kind. Kind 0 follows a checkout answer:
 * it refreshes when a subscription already exists, or opens the approved payment link. Kind 1
 * always refreshes. Kind 2 rebuilds the FlyghtActivity content from a status object: heading, end
 * date, courtesy note, price, email, subscribe button, refresh button, provider note, Pix copy
 * button, charge list and cancel button, in that order. Other kinds re-enable a switch.
 */
package com.garratec.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Response handler chosen by kind. Kinds 0 to 2 need a FlyghtActivity target; any other kind needs
 * a target that can be cast to Switch.
 */
public final class SubscriptionConsumer implements Consumer
{
    public final int kind;
    /**
     * Cast by kind when a reply arrives, not when the object is built.
     */
    public final KeyEvent.Callback target;

    public SubscriptionConsumer(KeyEvent.Callback target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object o)
    {
        int kind = this.kind;
        // Starts at 5 so that PAST_DUE, the one status that leaves it unchanged, maps to "Em
        // atraso".
        int value = 5;
        KeyEvent.Callback target = this.target;
        switch (kind)
        {
            case 0:
            {
                FlyghtActivity activity = (FlyghtActivity) target;
                JSONObject event = (JSONObject) o;
                int mode = FlyghtActivity.DEFAULT_MODE;
                // An existing subscription leads to refresh(true) and the url is never read.
                if (event.optBoolean("existing"))
                {
                    activity.refresh(true);
                }
                else
                {
                    String url = BerryUtils.optString("url", event);
                    // Only an exact match with the single fixed checkout link is opened; any other
                    // url, empty included, only shows the unauthorized-checkout toast.
                    if (!"https://link.syncpayments.com.br/CHECKOUT_LINK_ID".equals(url))
                    {
                        Toast.makeText(activity, "Checkout nao autorizado.", 1).show();
                    }
                    else
                    {
                        try
                        {
                            com.bumptech.glide.manager.p builder = new com.bumptech.glide.manager.p(5, false);
                            ((Intent) builder.b).putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
                            b5.u_2 options = builder.b();
                            Uri uri = Uri.parse(url);
                            Intent intent = (Intent) options.p_2;
                            intent.setData(uri);
                            // The options' q value goes in as the start bundle, alongside the
                            // intent that now carries the link.
                            activity.startActivity(intent, (Bundle) options.q);
                        }
                        catch (ActivityNotFoundException exception)
                        {
                            // Devices with nothing able to open the link get a toast asking for a
                            // compatible browser, and the exception goes no further.
                            Toast.makeText(activity, "Instale um navegador compativel para pagar com seguranca.", 1).show();
                        }
                    }
                }
                break;
            }
            case 1:
            {
                FlyghtActivity activity = (FlyghtActivity) target;
                JSONObject event = (JSONObject) o;
                int mode = FlyghtActivity.DEFAULT_MODE;
                // Any reply leads to the same refresh(false); its content is not read.
                activity.refresh(false);
                break;
            }
            case 2:
            {
                FlyghtActivity activity = (FlyghtActivity) target;
                JSONObject event = (JSONObject) o;
                // The screen is cleared first, so each status reply replaces the previous content
                // instead of adding to it.
                activity.content.removeAllViews();
                ApiClient factory = activity.layoutHelper;
                LinearLayout content = activity.content;
                String status;
                // An active subscription always gets the benefits heading, whatever its status
                // string says.
                if (event.optBoolean("active"))
                    status = "Seus beneficios estao ativos";
                else
                {
                    String code = BerryUtils.optString("status", event);
                    // Status codes map to 0 to 4 in order; PAST_DUE keeps 5; any other string,
                    // empty included, gives -1.
                    switch (code)
                    {
                        case "EXPIRED":
                            value = 0;
                            break;
                        case "PENDING":
                            value = 1;
                            break;
                        case "CANCELED":
                            value = 2;
                            break;
                        case "SUSPENDED":
                            value = 3;
                            break;
                        case "ACTIVE":
                            value = 4;
                            break;
                        case "PAST_DUE":
                            break;
                        default:
                            value = -1;
                    }
                    // For example, EXPIRED gives 0 and "Expirada", while an unknown code gives -1
                    // and "Sem assinatura".
                    switch (value)
                    {
                        case 0:
                            status = "Expirada";
                            break;
                        case 1:
                            status = "Aguardando pagamento";
                            break;
                        case 2:
                            status = "Cancelada";
                            break;
                        case 3:
                            status = "Suspensa";
                            break;
                        case 4:
                            status = "Ativa";
                            break;
                        case 5:
                            status = "Em atraso";
                            break;
                        default:
                            status = "Sem assinatura";
                    }
                }
                factory.addWithMargins(content, factory.createText(22, status, true), 24, 16);
                // The end-date line appears only when endsAt is non-empty, but it appears even
                // when parsing fails, with the date left blank.
                if (!BerryUtils.optString("endsAt", event).isEmpty())
                {
                    String endsAt = "";
                    try
                    {
                        // Instant.parse needs an ISO-8601 instant such as one ending in Z; the
                        // day/month/year output uses the device's time zone, so the shown day can
                        // differ from the UTC day.
                        endsAt = DateTimeFormatter.ofPattern("dd/MM/yyyy").withZone(ZoneId.systemDefault()).format(Instant.parse(BerryUtils.optString("endsAt", event)));
                    }
                    catch (RuntimeException exception)
                    {
                        // an unparseable date is shown empty
                    }
                    activity.layoutHelper.addWithMargins(activity.content, activity.layoutHelper.createText(16, "Periodo verificado ate " + endsAt, false), 0, 18);
                }
                if ("COURTESY".equals(BerryUtils.optString("source", event)))
                    activity.layoutHelper.addWithMargins(activity.content, activity.layoutHelper.createText(15, "Cortesia fly/ght, sem cobranca.", false), 0, 16);
                factory = activity.layoutHelper;
                content = activity.content;
                long priceCents = event.optLong("priceCents");
                // BigDecimal.valueOf with scale 2 reads the long as cents, so 1990 is 19.90,
                // formatted as Brazilian reais and followed by the 30-day period; a missing
                // priceCents gives zero.
                String planLabel = NumberFormat.getCurrencyInstance(Locale.forLanguageTag("pt-BR")).format(BigDecimal.valueOf(priceCents, 2)) + " a cada 30 dias";
                factory.addWithMargins(content, factory.createText(20, planLabel, true), 8, 16);
                factory = activity.layoutHelper;
                factory.addWithMargins(activity.content, factory.createText(16, BerryUtils.optString("email", event), false), 0, 20);
                if (!event.optBoolean("active"))
                {
                    // The label depends only on checkoutEnabled, while the button is enabled only
                    // when both checkoutEnabled and emailVerified are true; with an unverified
                    // email it shows the subscribe label but stays disabled, and the note below
                    // explains why.
                    TextView button = activity.layoutHelper.createButton(event.optBoolean("checkoutEnabled") ? "Assinar fly/ght" : "Assinaturas temporariamente indisponiveis", true, new ScheduledTask(0));
                    button.setEnabled(event.optBoolean("checkoutEnabled") && event.optBoolean("emailVerified"));
                    button.setOnClickListener(new ProfileClickListener(0, activity));
                    activity.layoutHelper.addWithMargins(activity.content, button, 0, 16);
                    if (!event.optBoolean("emailVerified"))
                        activity.layoutHelper.addWithMargins(activity.content, activity.layoutHelper.createText(15, "Confirme o e-mail da sua conta antes de assinar.", false), 0, 16);
                }
                factory = activity.layoutHelper;
                // The refresh-status button is added whether or not the subscription is active.
                factory.addWithMargins(activity.content, factory.createButton("Atualizar status do pagamento", false, new FlyghtTask(activity, 2)), 0, 20);
                if (event.optBoolean("providerUnavailable"))
                    activity.layoutHelper.addWithMargins(activity.content, activity.layoutHelper.createText(15, "O provedor nao respondeu. Nenhuma nova cobranca foi criada.", false), 0, 16);
                String pixCode = BerryUtils.optString("pixCode", event);
                // The Pix button appears only for a code starting with the prefix checked here and
                // at most 4096 characters long; anything else, empty included, gets no button.
                if (pixCode.startsWith("000201") && pixCode.length() <= 4096)
                {
                    factory = activity.layoutHelper;
                    factory.addWithMargins(activity.content, factory.createButton("Copiar Pix pendente", true, new app.tasks.DispatchRunnable(11, activity, pixCode)), 0, 20);
                }
                JSONArray charges = BerryUtils.optArray("charges", event);
                // The heading is added only when the array has entries, even if all of them later
                // turn out to be null.
                if (charges.length() > 0)
                    activity.layoutHelper.addWithMargins(activity.content, activity.layoutHelper.createText(21, "Pagamentos", true), 20, 12);
                for (int i = 0; i < charges.length(); i++)
                {
                    JSONObject charge = charges.optJSONObject(i);
                    // Entries that are not JSON objects are skipped and get neither a row nor a
                    // divider.
                    if (charge != null)
                    {
                        ViewGroup parent = activity.content;
                        factory = activity.layoutHelper;
                        long amountCents = charge.optLong("amountCents");
                        String formattedAmount = NumberFormat.getCurrencyInstance(Locale.forLanguageTag("pt-BR")).format(BigDecimal.valueOf(amountCents, 2));
                        // The two spaces separate the status from the date in the row's second
                        // line.
                        String chargeStatus = BerryUtils.optString("status", charge) + "  ";
                        // A charge shows paidAt once it has one, and dueAt until then.
                        String dateKey = BerryUtils.optString("paidAt", charge).isEmpty() ? "dueAt" : "paidAt";
                        String chargeDate = "";
                        try
                        {
                            chargeDate = DateTimeFormatter.ofPattern("dd/MM/yyyy").withZone(ZoneId.systemDefault()).format(Instant.parse(BerryUtils.optString(dateKey, charge)));
                        }
                        catch (RuntimeException exception)
                        {
                            // an unparseable date is shown empty
                        }
                        parent.addView(factory.createRow(formattedAmount, chargeStatus + chargeDate, null));
                        factory = activity.layoutHelper;
                        // Each shown charge is followed by its own divider, so the last row also
                        // gets one.
                        factory.addWithMargins(activity.content, factory.createDivider(), 0, 0);
                    }
                }
                if (event.optBoolean("cancelable"))
                    activity.layoutHelper.addWithMargins(activity.content, activity.layoutHelper.createButton("Cancelar assinatura", false, new app.tasks.DispatchRunnable(12, activity, event)), 24, 16);
                break;
            }
            default:
            {
                View view = (Switch) target;
                JSONObject event = (JSONObject) o;
                // The reply content is not read; only the switch is enabled again.
                view.setEnabled(true);
            }
        }
    }
}
