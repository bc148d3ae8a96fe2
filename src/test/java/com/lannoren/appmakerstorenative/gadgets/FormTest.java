/*
 * Drives the "Contact us" form gadget under Robolectric and checks what it shows and what it
 * sends. openForm opens the gadget and waits for its rows. The helpers find each row by its header
 * text, so the current header order is what maps a field name to its view. Tests type text, pick
 * spinner entries, tick boxes and set dates, then send() clicks Send and reads back the one form
 * the test server recorded. Kept values are preloaded through AppProvider's keep table, and the
 * location test prepares a GPS fix and runs the reverse-geocoding service by hand.
 */
package com.lannoren.appmakerstorenative.gadgets;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.AppTestCase;
import com.lannoren.appmakerstorenative.GadgetActivity;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.AppProvider;
import com.lannoren.appmakerstorenative.utils.CustomDatePicker;
import com.lannoren.appmakerstorenative.utils.ReverseGeocodeService;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FormTest extends AppTestCase {
    /**
     * Set by openForm, so every test must call it before using any helper below.
     */
    private GadgetActivity form;
    private ViewGroup fields;

    /**
     * Waits until the layout holds at least one row; until then headers() would return an empty
     * list and every field lookup would fail.
     */
    private void openForm() throws Exception {
        form = BlogTest.openGadget(startApp(), "Contact us");
        fields = (ViewGroup) form.findViewById(R.id.linear_layout);
        waitFor(() -> fields.getChildCount() > 0);
    }

    /**
     * Every row must contain an R.id.header view, or the cast-and-read below throws a
     * NullPointerException.
     */
    private List<String> headers() {
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < fields.getChildCount(); i++) {
            headers.add(((TextView) fields.getChildAt(i).findViewById(R.id.header)).getText().toString());
        }
        return headers;
    }

    /**
     * Headers are read again on each call, so rows that appear conditionally shift the lookup
     * correctly: after Topic choice 1, "Interests" moves from index 4 to 5. An unknown header
     * gives indexOf -1, getChildAt returns null, and the caller's findViewById then throws.
     */
    private View field(String header) {
        return fields.getChildAt(headers().indexOf(header));
    }

    private void type(String header, String text) {
        ((EditText) field(header).findViewById(R.id.edit_text_input)).setText(text);
    }

    /**
     * Idling the main looper lets the selection listener run, so conditional rows are added or
     * removed before the next headers() call.
     */
    private void choose(String header, int position) {
        ((Spinner) field(header).findViewById(R.id.spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for exactly one recorded form, so this suits only tests that send once. It then waits
     * for the thank-you toast and returns only the "fields" object; files are read from
     * server.forms directly.
     */
    private JsonObject send() throws Exception {
        form.findViewById(R.id.button_send).performClick();
        waitFor(() -> server.forms.size() == 1);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).equals("Contact us: Thank you, the form is sent"));
        return server.forms.get(0).getAsJsonObject("fields");
    }

    /**
     * These three values pass validation; the later tests send successfully with them.
     */
    private void fillValidForm() {
        type("Name", "Anna");
        type("E-mail", "anna@example.com");
        type("Message", "A table for four");
    }

    @Test
    public void showsEveryFieldWithKeptValuesAndLiveConditionalLogic() throws Exception {
        // Ties "Anna" to field 201 of gadget 20 for this app token. The row is inserted before
        // openForm so the form starts with it filled in.
        ContentValues kept = new ContentValues();
        kept.put("gadget_id", 20);
        kept.put("token", "demo-app-key");
        kept.put("field_id", 201);
        kept.put("type", "input");
        kept.put("value", "Anna");
        app.getContentResolver().insert(AppProvider.contentUri("form_editor_keep_after_submit"), kept);
        openForm();
        assertEquals("Write to us", ((TextView) form.findViewById(R.id.text_view_title)).getText().toString());
        assertEquals(Arrays.asList("Name", "E-mail", "Message", "Topic", "Interests", "Date", "Photo", "Where"), headers());
        assertEquals("Anna", ((EditText) field("Name").findViewById(R.id.edit_text_input)).getText().toString());

        // Topic choice 1 inserts "Other topic" right after Topic; choosing 0 removes it again,
        // back to the eight plain rows.
        choose("Topic", 1);
        assertEquals(Arrays.asList("Name", "E-mail", "Message", "Topic", "Other topic", "Interests", "Date", "Photo", "Where"), headers());
        choose("Topic", 0);
        assertEquals(8, headers().size());
    }

    @Test
    public void invalidFormsAreNotSentAndValidOnesAreRecorded() throws Exception {
        openForm();
        // Name is still empty and the e-mail is malformed, so the click below must show the error
        // dialog and send nothing.
        type("E-mail", "not-an-address");
        form.findViewById(R.id.button_send).performClick();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please fix the errors and try again", shadowOf(error).getMessage().toString());
        assertEquals("This field is required", ((EditText) field("Name").findViewById(R.id.edit_text_input)).getError().toString());
        assertEquals(0, server.forms.size());

        fillValidForm();
        choose("Topic", 1);
        type("Other topic", "Birthday");
        ((CheckBox) field("Interests").findViewById(2051)).performClick();
        ((CustomDatePicker) field("Date").findViewById(R.id.date_picker)).updateDate(2027, 0, 15);
        JsonObject sent = send();
        assertEquals("Anna", sent.get("field[201]").getAsString());
        assertEquals("anna@example.com", sent.get("field[202]").getAsString());
        // The spinner sends the chosen option's value, "2042", not its position 1.
        assertEquals("2042", sent.get("field[204]").getAsString());
        assertEquals("Birthday", sent.get("field[209]").getAsString());
        assertEquals("2051", sent.get("field[205]").getAsString());
        assertEquals("15.1.2027", sent.get("field[206]").getAsString());
        // After sending, the kept Name survives both in the table and on screen, while Message,
        // which is not kept, is emptied.
        assertEquals("Anna", value("form_editor_keep_after_submit", "value", "field_id = ?", "201"));
        assertEquals("Anna", ((EditText) field("Name").findViewById(R.id.edit_text_input)).getText().toString());
        assertEquals("", ((EditText) field("Message").findViewById(R.id.edit_text_input)).getText().toString());
    }

    @Test
    public void resetRebuildsTheFormAndCancelGoesBack() throws Exception {
        openForm();
        type("Message", "draft");
        // Reset asks for confirmation first. After the positive button, idling lets the rebuilt
        // rows appear before Message is read.
        form.findViewById(R.id.button_reset).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((EditText) field("Message").findViewById(R.id.edit_text_input)).getText().toString());
        form.findViewById(R.id.button_cancel).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void sendsTheChosenImageAndTheDeviceLocationWithItsAddress() throws Exception {
        // Permission, the enabled provider and the last-known fix all have to exist before
        // openForm, which is when the form reads the location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(50.087);
        here.setLongitude(14.421);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        openForm();

        // the system starts the geocoding service; its Geocoder knows this address
        Intent geocode = shadowOf(app).getNextStartedService();
        // Skips any other started services until ReverseGeocodeService. If it was never started,
        // getNextStartedService returns null and the loop throws.
        while (!geocode.getComponent().getClassName().equals(ReverseGeocodeService.class.getName())) {
            geocode = shadowOf(app).getNextStartedService();
        }
        // The service is built from the captured intent, and its private geocoder gets the canned
        // address before startCommand. The test then waits until the service stops itself, so the
        // address is ready before sending.
        ServiceController<ReverseGeocodeService> service = Robolectric.buildService(ReverseGeocodeService.class, geocode).create();
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "Main St 1, Prague");
        shadowOf((Geocoder) ReflectionHelpers.getField(service.get(), "geocoder")).setFromLocation(Collections.singletonList(address));
        service.startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());

        field("Photo").findViewById(R.id.button).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // Answers the chooser as if the user had picked the photo file; the path shown afterwards
        // must name a file that exists.
        shadowOf(form).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/files/photo.png").getAbsoluteFile())));
        String path = ((TextView) field("Photo").findViewById(R.id.text_view_path)).getText().toString();
        assertTrue(new File(path).isFile());
        ImageView preview = (ImageView) field("Photo").findViewById(R.id.imageView);
        // Glide loads the preview asynchronously, so the test polls until its drawable arrives.
        waitFor(() -> preview.getDrawable() instanceof GlideDrawable);

        // The location is captured before the form is filled. It is sent as a title, the
        // coordinates exactly as set above, and the address the geocoder returned.
        field("Where").findViewById(R.id.btnUseMyLocation).performClick();
        fillValidForm();
        JsonObject sent = send();
        // The uploaded file's recorded size must equal the source photo's length.
        assertEquals(new File("stubs/files/photo.png").length(), server.forms.get(0).getAsJsonObject("files").get("field[207]").getAsLong());
        assertEquals("Current location", sent.get("field[208][title]").getAsString());
        assertEquals("50.087", sent.get("field[208][latitude]").getAsString());
        assertEquals("14.421", sent.get("field[208][longitude]").getAsString());
        assertEquals("Main St 1, Prague", sent.get("field[208][address]").getAsString());
    }
}
