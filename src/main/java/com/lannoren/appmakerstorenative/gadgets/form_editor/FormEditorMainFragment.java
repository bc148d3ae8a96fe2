/*
 * Builds a data-driven form for one gadget from local content-provider tables, hides or shows
 * fields according to conditional rules, and posts the entered values as a multipart request.
 * Three loaders run in a chain: gadget header, then form items, then conditional rules. The last
 * one triggers setLayout (one view per item), setShowField (visibility from the rules) and
 * showLayout (attach the visible views). Select and checkbox changes re-run the last two steps.
 * sendData reads every visible field, validates, rewrites the stored keep-after-submit values
 * keyed by gadget id and token, starts the send task, and rebuilds the form from those stored
 * values.
 */
package com.lannoren.appmakerstorenative.gadgets.form_editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.BaseAppFragment;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.AppProvider;
import com.lannoren.appmakerstorenative.data.DataStore;
import com.lannoren.appmakerstorenative.data.entity.ConditionalLogicFormEditor;
import com.lannoren.appmakerstorenative.data.entity.FormEditorLocation;
import com.lannoren.appmakerstorenative.data.entity.Image;
import com.lannoren.appmakerstorenative.managers.LocationChecker;
import com.lannoren.appmakerstorenative.utils.CheckInternetConnection;
import com.lannoren.appmakerstorenative.utils.ChooseImageHelper;
import com.lannoren.appmakerstorenative.utils.CursorUtils;
import com.lannoren.appmakerstorenative.utils.CustomDatePicker;
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle;
import com.lannoren.appmakerstorenative.utils.Glider;
import com.lannoren.appmakerstorenative.utils.MaterialEditTextMassValidator;
import com.lannoren.appmakerstorenative.utils.ReverseGeocodeService;
import com.lannoren.appmakerstorenative.utils.WebViewUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class FormEditorMainFragment extends BaseAppFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Columns read for the gadget header; the photo1_ size variants let
     * Image.getDeviceSizeUrlImage pick one URL that suits the screen.
     */
    public static String[] PROJECTION = new String[]{
            "_id",
            "position",
            "info_title",
            "info_description",
            "title",
            "photo_large",
            "photo1_android_320",
            "photo1_android_480",
            "photo1_android_800",
            "photo1_android_1280",
            "photo1_android_1920",
            "photo1_android_2560"
    };

    /**
     * Loader ids, started strictly in the order 1, 2, 3, because each onLoadFinished case starts
     * the next one.
     */
    private static final int LOADER_GADGET = 1;
    private static final int LOADER_FORM_EDITOR = 2;
    private static final int LOADER_FORM_EDITOR_CONDITIONAL_LOGIC = 3;

    /**
     * Marks the placeholder entry of the location spinner and an unset selection; sendData skips
     * select values and location ids that equal it.
     */
    public static final int CHOOSER_ITEM_ID = -1;


    private TextView textViewTitle;
    private ImageView imageView;
    private WebView webViewDescription;
    private LinearLayout linearLayoutGadget;
    private LinearLayout linearLayoutType;

    private CheckBox checkBoxSendCopy;


    private String title;
    private long gadgetId;

    private String token;

    private ChooseImageHelper chooseImageHelper;

    /**
     * The image item whose button was tapped last; onActivityResult writes the chosen picture into
     * this item's view, so it must be set before a result arrives.
     */
    private FormEditorItem formEditorItemImage;

    /**
     * Form items in position order; stays null until the item loader returns at least one row, and
     * every builder and sendData checks for that.
     */
    private ArrayList<FormEditorItem> formEditorItemArrayList;

    /**
     * Conditional logic keyed by the id of the field it shows or hides; null when the rules loader
     * returns no rows.
     */
    private HashMap<Long, ConditionalLogicFormEditor> logicFormEditorHashMap;

    private static final String INPUT = "input";
    private static final String SELECT = "select";
    private static final String DATESELECT = "dateselect";
    private static final String TEXTAREA = "textarea";
    private static final String MULTISELECT = "multiselect";
    private static final String IMAGE = "image";
    private static final String LOCATION = "location";
    /**
     * Prefix of multipart part names: field id 42 gives "field[42]", and a location field adds
     * suffixes such as "field[42][title]".
     */
    private static final String FIELD = "field[";

    /**
     * Field id mapped to the value stored on the last submit; it is only replaced when the keep
     * query returns rows, and builders read it to prefill fields.
     */
    private HashMap<Long, String> keepAfterSubmitMap;

    /**
     * Set by checkMandatory while sendData walks the fields, and reset at the start of each send.
     */
    private boolean mandatory;

    private AddressResultReceiver mAddressResultReceiver;
    private LocationChecker locationChecker;

    /**
     * Single location shared by every location field; it is set by a spinner choice or by the
     * device position, and sendData sends the same value for each location field.
     */
    private FormEditorLocation mCurrentFormEditorLocation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler is created on the thread that runs onCreate, so address results are
        // delivered to that thread and mCurrentAddress is written there.
        mAddressResultReceiver = new AddressResultReceiver(new Handler());
        locationChecker = new LocationChecker(getActivity(), mAddressResultReceiver);
        // Starts location updates as soon as the fragment is created, so a position may already be
        // known when a location field needs it.
        locationChecker.connect(false);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        View v = inflater.inflate(R.layout.fragment_gadget_formeditor_main, container, false);
        textViewTitle = (TextView) v.findViewById(R.id.text_view_title);
        imageView = (ImageView) v.findViewById(R.id.image);
        webViewDescription = (WebView) v.findViewById(R.id.text_view_description);

        linearLayoutGadget = (LinearLayout) v.findViewById(R.id.linear_layout);
        checkBoxSendCopy = (CheckBox) v.findViewById(R.id.send_copy);

        // All three buttons go to onClick below, which switches on the view id.
        v.findViewById(R.id.button_reset).setOnClickListener(this);

        v.findViewById(R.id.button_send).setOnClickListener(this);

        v.findViewById(R.id.button_cancel).setOnClickListener(this);

        // A helper is created with each new view; image buttons and onActivityResult both go
        // through it.
        chooseImageHelper = new ChooseImageHelper(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // The gadget id scopes every query below: gadget row, items, rules, options and kept
        // values.
        gadgetId = GadgetParamBundle.getGadgetId(args);

        token = DataStore.LoginUser.getToken();

        // Without a logged in user the form is sent with the app key and no copy can be requested
        if (token == null) {
            token = getString(R.string.api_key);
        } else {
            checkBoxSendCopy.setVisibility(View.VISIBLE);
        }
        // Must run after token is resolved, because kept rows are scoped by token, and before the
        // loaders, because the field builders read keepAfterSubmitMap.
        loadKeepData();

        // Starts the loader chain; the items and rules loaders are started from onLoadFinished.
        getLoaderManager().initLoader(LOADER_GADGET, Bundle.EMPTY, this);
    }

    /**
     * Runs a synchronous query on the calling thread and fills keepAfterSubmitMap with field id to
     * stored string.
     */
    private void loadKeepData() {
        Uri uri = AppProvider.contentUri("form_editor_keep_after_submit");

        Cursor cursor = getActivity().getContentResolver().query(uri, null,
                "gadget_id = ? AND token = ?",
                new String[]{String.valueOf(gadgetId), token}, null);

        // An empty result skips the block, so the map keeps whatever it held before (null on first
        // load).
        if (cursor.moveToFirst()) {
            int size = cursor.getCount();
            keepAfterSubmitMap = new HashMap<>(size);

            int columnIndexFieldId = cursor.getColumnIndex("field_id");
            int columnIndexValue = cursor.getColumnIndex("value");
            do {
                // If two rows share a field id, the later row's value overwrites the earlier one.
                keepAfterSubmitMap.put(cursor.getLong(columnIndexFieldId), cursor.getString(columnIndexValue));
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderID, Bundle args) {
        // An unknown loader id falls through the switch and returns null.
        Loader<Cursor> cursorLoader = null;
        switch (loaderID) {
            case LOADER_GADGET:
                Uri uri = AppProvider.contentUri("gadget");
                String selection = "_id = ?";
                String[] selectionArgs = new String[]{String.valueOf(gadgetId)};
                // Filters by gadget _id; the position sort only matters if several rows match.
                cursorLoader = new CursorLoader(getActivity(), uri, PROJECTION, selection, selectionArgs, "position");
                break;

            case LOADER_FORM_EDITOR:
                Uri uriFromEditor = AppProvider.contentUri("form_editor_item");
                String selectionFromEditor = "parent_id = ?";
                String[] selectionArgsFromEditor = new String[]{String.valueOf(gadgetId)};
                // All columns are loaded, ordered by position, which sets the order in which
                // fields are built and shown.
                cursorLoader = new CursorLoader(getActivity(), uriFromEditor, null, selectionFromEditor, selectionArgsFromEditor, "position");
                break;

            case LOADER_FORM_EDITOR_CONDITIONAL_LOGIC:
                Uri uriFromEditorLogic = AppProvider.contentUri("form_editor_conditional_logic");
                String selectionFromEditorLogic = "parent_id = ?";
                String[] selectionArgsFromEditorLogic = new String[]{String.valueOf(gadgetId)};
                // No sort order is given; rows are grouped by field id in the map, so their order
                // only affects the order of rules inside one field.
                cursorLoader = new CursorLoader(getActivity(), uriFromEditorLogic, null, selectionFromEditorLogic, selectionArgsFromEditorLogic, null);
                break;
        }

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case LOADER_GADGET:
                // If the gadget row is missing, the header is left as inflated, but the items
                // loader is still started below.
                if (cursor.moveToFirst()) {
                    String infoTitle = CursorUtils.getString(cursor, "info_title");
                    if (infoTitle != null) {
                        textViewTitle.setText(infoTitle);
                    } else {
                        textViewTitle.setVisibility(View.GONE);
                    }

                    String urlImage = Image.getDeviceSizeUrlImage(cursor, getActivity(), "photo1_");
                    Glider.show(getActivity(), urlImage, imageView);

                    // The description is rendered as HTML in the WebView; a null value leaves the
                    // view empty.
                    String description = cursor.getString(cursor.getColumnIndex("info_description"));
                    if (description != null) {
                        WebViewUtils.loadData(webViewDescription, description);
                    }

                    // Used later as the title of the reset and error dialogs and passed to the
                    // send task.
                    title = cursor.getString(cursor.getColumnIndex("title"));
                }
                // Chained here so that items are only loaded after the header has been handled.
                getLoaderManager().initLoader(LOADER_FORM_EDITOR, Bundle.EMPTY, this);
                break;

            case LOADER_FORM_EDITOR:
                if (cursor.moveToFirst()) {
                    int size = cursor.getCount();
                    // A fresh list replaces any earlier one when the loader delivers again; if
                    // there are no rows, the old list stays.
                    formEditorItemArrayList = new ArrayList<>(size);

                    int columnIndexId = cursor.getColumnIndex("_id");
                    int columnIndexTitle = cursor.getColumnIndex("title");
                    int columnIndexTitleHelp = cursor.getColumnIndex("title_help");
                    int columnIndexPosition = cursor.getColumnIndex("position");
                    int columnIndexElementType = cursor.getColumnIndex("element_type");
                    int columnIndexIsMandatory = cursor.getColumnIndex("is_mandatory");
                    int columnIndexIsAddress = cursor.getColumnIndex("is_address");
                    int columnIndexIsSenderEmail = cursor.getColumnIndex("is_sender_email");
                    int columnIndexIsConditionalLogic = cursor.getColumnIndex("is_conditional");
                    int columnIndexIsKeep = cursor.getColumnIndex("keep_after_submit");
                    do {
                        // Location options are stored as a JSON string in the item row and parsed
                        // into a list per item.
                        List<FormEditorLocation> locations = DataStore.FormEditorGadgetItem.getLocationsListFromJson(CursorUtils.getString(cursor, "location_options"));
                        formEditorItemArrayList.add(
                                new FormEditorItem(
                                        cursor.getLong(columnIndexId),
                                        cursor.getString(columnIndexTitle),
                                        cursor.getString(columnIndexTitleHelp),
                                        cursor.getString(columnIndexElementType),
                                        cursor.getInt(columnIndexPosition),
                                        cursor.getInt(columnIndexIsMandatory) == 1,
                                        cursor.getInt(columnIndexIsAddress) == 1,
                                        cursor.getInt(columnIndexIsSenderEmail) == 1,
                                        cursor.getInt(columnIndexIsConditionalLogic) == 1,
                                        cursor.getInt(columnIndexIsKeep) == 1,
                                        true,
                                        locations
                                )
                        );

                    } while (cursor.moveToNext());
                }

                // The rules loader is started only after the items exist, because setShowField
                // needs both.
                getLoaderManager().initLoader(LOADER_FORM_EDITOR_CONDITIONAL_LOGIC, Bundle.EMPTY, this);
                break;

            case LOADER_FORM_EDITOR_CONDITIONAL_LOGIC:
                if (cursor.moveToFirst()) {
                    // The map is rebuilt from scratch each time rules load, so stale rules don't
                    // pile up.
                    logicFormEditorHashMap = new HashMap<>();

                    int columnIndexFieldId = cursor.getColumnIndex("field_id");
                    int columnIndexActionType = cursor.getColumnIndex("action_type");
                    int columnIndexLogicType = cursor.getColumnIndex("logic_type");
                    int columnIndexRulesField = cursor.getColumnIndex("rules_field");
                    int columnIndexRulesOperator = cursor.getColumnIndex("rules_operator");
                    int columnIndexRulesInput = cursor.getColumnIndex("rules_input");

                    // One row per rule; rules of the same field are grouped into one logic entry
                    do {
                        long fieldId = cursor.getLong(columnIndexFieldId);
                        // Rows (field 7, rule A) and (field 7, rule B) give one entry: the first
                        // row creates it with that row's action and logic type, and the second
                        // only appends rule B.
                        ConditionalLogicFormEditor conditionalLogicFormEditor = logicFormEditorHashMap.get(fieldId);

                        ArrayList<ConditionalLogicFormEditor.Rules> logicFormEditors;
                        if (conditionalLogicFormEditor == null) {
                            conditionalLogicFormEditor = new ConditionalLogicFormEditor(
                                    String.valueOf(fieldId),
                                    cursor.getString(columnIndexActionType),
                                    cursor.getString(columnIndexLogicType)
                            );

                            logicFormEditors = new ArrayList<>();
                        } else {
                            logicFormEditors = conditionalLogicFormEditor.getRules();
                        }

                        logicFormEditors.add(
                                new ConditionalLogicFormEditor.Rules(
                                        cursor.getLong(columnIndexRulesField),
                                        cursor.getString(columnIndexRulesOperator),
                                        cursor.getLong(columnIndexRulesInput)
                                )
                        );

                        // On the first row of a field, this attaches the newly created rule list
                        // to the entry.
                        conditionalLogicFormEditor.setRules(logicFormEditors);

                        logicFormEditorHashMap.put(fieldId, conditionalLogicFormEditor);

                    } while (cursor.moveToNext());
                }

                // Runs even when there are no rule rows; setShowField then does nothing and each
                // item keeps its current show flag.
                setLayout();
                setShowField();
                showLayout();
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:
                // getActivity() is null when the fragment is detached, so the back press is
                // skipped then.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;

            case R.id.button_send:
                sendData();
                break;

            case R.id.button_reset:
                // Reset asks for confirmation first; only the positive button rebuilds the form.
                AlertDialog.Builder builderReset = new AlertDialog.Builder(getActivity());
                builderReset.setTitle(title)
                        .setMessage(getString(R.string.form_editor_reset_message))
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Rebuilding creates new views prefilled only from kept values and
                                // defaults, which drops anything typed since the last send.
                                setLayout();
                                setShowField();
                                showLayout();
                                // The title is made focusable and focused so that focus sits on
                                // the header and not on one of the rebuilt fields.
                                textViewTitle.setFocusableInTouchMode(true);
                                textViewTitle.requestFocus();
                            }
                        });
                builderReset.show();
                break;
        }
    }

    /**
     * Each builder inflates a fresh view and stores it in the item; types not listed here get no
     * new view, and showLayout skips items without one.
     */
    private void setLayout() {
        if (formEditorItemArrayList != null) {
            for (FormEditorItem item : formEditorItemArrayList) {
                switch (item.getType()) {
                    case INPUT:
                        input(item);
                        break;

                    case MULTISELECT:
                        multiselect(item);
                        break;

                    case DATESELECT:
                        dateselect(item);
                        break;

                    case TEXTAREA:
                        textarea(item);
                        break;

                    case SELECT:
                        select(item);
                        break;

                    case IMAGE:
                        image(item);
                        break;

                    case LOCATION:
                        location(item);
                        break;
                }
            }
        }
    }

    // Evaluates the conditional rules of each field against the current select/multiselect values
    private void setShowField() {
        // Both the items and the rules must exist; items without conditional logic keep their show
        // flag.
        if (formEditorItemArrayList != null && logicFormEditorHashMap != null) {
            for (FormEditorItem item : formEditorItemArrayList) {

                if (item.isConditionalLogic()) {
                    ConditionalLogicFormEditor conditionalLogicFormEditor = logicFormEditorHashMap.get(item.getId());

                    if (conditionalLogicFormEditor != null) {
                        // Any action other than "show" is treated as hide.
                        boolean actionType = "show".equals(conditionalLogicFormEditor.getActionType());

                        // Any logic type other than "any" is treated as "all".
                        boolean logicType = "any".equals(conditionalLogicFormEditor.getLogicType());

                        // Ends up holding the result of the last rule evaluated; with an empty
                        // rule list it stays false.
                        boolean rulesLogic = false;

                        for (ConditionalLogicFormEditor.Rules rules : conditionalLogicFormEditor.getRules()) {
                            boolean logic = false;
                            // Any operator other than "is" acts as "is not".
                            boolean rulesOperator = "is".equals(rules.getOperator());


                            // Looks up the rule's source field by id; if no item matches, or the
                            // item is neither select nor multiselect, the rule evaluates to false.
                            for (FormEditorItem itemFind : formEditorItemArrayList) {
                                if (itemFind.getId() == rules.getField()) {
                                    switch (itemFind.getType()) {
                                        case SELECT:
                                            // Rule (field 5, "is", 12) is true when select 5 has
                                            // option 12 selected and false for 13; with any other
                                            // operator the outcome is reversed.
                                            if (itemFind.getSelected() == rules.getInput()) {
                                                if (rulesOperator) {
                                                    logic = true;
                                                }
                                            } else {
                                                if (!rulesOperator) {
                                                    logic = true;
                                                }
                                            }
                                            break;

                                        case MULTISELECT:
                                            // The multiselect map holds a checked flag for each
                                            // option id, so the rule tests whether option input is
                                            // currently checked.
                                            if (itemFind.getMultiselect().get(rules.getInput())) {
                                                if (rulesOperator) {
                                                    logic = true;
                                                }
                                            } else {
                                                if (!rulesOperator) {
                                                    logic = true;
                                                }
                                            }
                                            break;
                                    }
                                }
                            }

                            // Each rule overwrites the running result; the early breaks below
                            // decide which rule's result stays.
                            rulesLogic = logic;

                            // "any" stops at the first matching rule, "all" at the first failing one
                            if (logicType) {
                                if (rulesLogic) {
                                    break;
                                }
                            } else {
                                if (!rulesLogic) {
                                    break;
                                }
                            }
                        }

                        // Example: an "all" field with rules true, false, true stops at the second
                        // rule with false, so a "show" action hides it and any other action shows
                        // it.
                        if (actionType) {
                            item.setShow(rulesLogic);
                        } else {
                            item.setShow(!rulesLogic);
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the container and re-adds views in list order, so visible fields keep their position
     * order; hidden items keep their views, so entered values return when a field is shown again.
     */
    private void showLayout() {
        if (formEditorItemArrayList != null) {
            linearLayoutGadget.removeAllViews();
            for (FormEditorItem item : formEditorItemArrayList) {
                if (item.getLinearLayout() != null) {
                    if (item.isShow()) {
                        linearLayoutGadget.addView(item.getLinearLayout());
                    }
                }
            }
        }
    }

    /**
     * Does nothing without a device fix, so an earlier spinner choice or position is kept.
     */
    private void setCurrentLocation(){
        Location mCurrentLocation = locationChecker.getCurrentLocation();
        if (mCurrentLocation != null) {
            // The address comes from the receiver's latest reverse-geocode result, which may lag
            // behind the current fix.
            String address = mAddressResultReceiver.getCurrentAddress();
            if (address == null){
                address = "Unknown address";
            }
            // Builds a location entry from the device fix with a fixed title; sendData sends its
            // title, coordinates and address.
            mCurrentFormEditorLocation = new FormEditorLocation("Current location", address, String.valueOf(mCurrentLocation.getLatitude()), String.valueOf(mCurrentLocation.getLongitude()));
        }
    }

    /**
     * Builds a location field with a "use my location" button and, if the item has options, a
     * spinner of predefined places.
     */
    private void location(FormEditorItem item) {
        linearLayoutType = (LinearLayout) View.inflate(getActivity(), R.layout.fragment_gadget_formeditor_location, null);
        ((TextView) linearLayoutType.findViewById(R.id.header)).setText(item.getTitle());
        ((TextView) linearLayoutType.findViewById(R.id.tvHelp)).setText(item.getTitleHelp());

        final Spinner spinner = (Spinner) linearLayoutType.findViewById(R.id.spinner);
        linearLayoutType.findViewById(R.id.btnUseMyLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner is reset to the placeholder before the device position is taken; the
                // placeholder branch of the listener leaves mCurrentFormEditorLocation alone, so
                // the device position stays in effect.
                spinner.setSelection(0);
                setCurrentLocation();
            }
        });

        // Without predefined places the chooser container is hidden, so only the device position
        // can be used.
        if (item.getFormEditorLocationList().size() > 0) {
            final ArrayAdapter<FormEditorLocation> arrayAdapter = new ArrayAdapter<>(getActivity(), android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);

            List<FormEditorLocation> formEditorLocationList = new ArrayList<>();

            // Placeholder at position 0 with CHOOSER_ITEM_ID, so real places start at index 1.
            formEditorLocationList.add(new FormEditorLocation(CHOOSER_ITEM_ID, getString(R.string.choose_place)));

            formEditorLocationList.addAll(item.getFormEditorLocationList());

            arrayAdapter.addAll(formEditorLocationList);

            spinner.setAdapter(arrayAdapter);

            if (item.isKeepAfterSubmit() && keepAfterSubmitMap != null) {
                String stringId = keepAfterSubmitMap.get(item.getId());
                if (!TextUtils.isEmpty(stringId)) {
                    // The kept value is the selected place id written by sendData; a kept "-1"
                    // matches the placeholder's id, which selects index 0.
                    int keepId = Integer.parseInt(stringId);

                    for (int i = 0; i < arrayAdapter.getCount(); i++) {
                        // The loop has no break, so if several entries share an id, the last one
                        // is selected.
                        if (arrayAdapter.getItem(i).id == keepId){
                            spinner.setSelection(i);
                        }
                    }
                }
            }

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 only marks the item as unset and does not clear
                    // mCurrentFormEditorLocation.
                    if (position != 0) {
                        mCurrentFormEditorLocation = arrayAdapter.getItem(position);
                        item.setSelected(mCurrentFormEditorLocation.id);
                    } else {
                        item.setSelected(CHOOSER_ITEM_ID);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            linearLayoutType.findViewById(R.id.llChoosePlaceContainer).setVisibility(View.GONE);
        }

        // The location view is stored even when the spinner is hidden, so showLayout attaches it.
        item.setLinearLayout(linearLayoutType);
    }

    /**
     * Builds an image field whose button opens an image chooser; the chosen path is shown in
     * text_view_path, which sendData reads back.
     */
    private void image(FormEditorItem item) {
        linearLayoutType = (LinearLayout) View.inflate(getActivity(), R.layout.fragment_gadget_formeditor_image, null);
        ((TextView) linearLayoutType.findViewById(R.id.header)).setText(item.getTitle());

        linearLayoutType.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the chooser; the result arrives later in onActivityResult.
                if (chooseImageHelper != null) {
                    chooseImageHelper.selectImage();
                }
                // Records which field asked for a picture so the result is written into this
                // item's view.
                formEditorItemImage = item;
            }
        });

        if (item.isKeepAfterSubmit() && keepAfterSubmitMap != null) {
            String picturePath = keepAfterSubmitMap.get(item.getId());
            // The "file not chosen" string is the default path text; a kept value equal to it
            // means no picture and is skipped.
            if (picturePath != null && !picturePath.equals(getString(R.string.file_not_chosen))) {
                File f = new File(picturePath);
                // If the kept file no longer exists, only a log line is written and the path text
                // stays at its default.
                if (f.exists()) {
                    ((TextView) linearLayoutType.findViewById(R.id.text_view_path)).setText(picturePath);
                    Glider.show(getActivity(), f, (ImageView) linearLayoutType.findViewById(R.id.imageView));
                } else {
                    Log.e(getActivity().getPackageName(), "Keep image file not find!");
                }
            }
        } else if (!TextUtils.isEmpty(item.getTitleHelp())) {
            ((TextView) linearLayoutType.findViewById(R.id.text_view_help)).setText(item.getTitleHelp());
        }

        item.setLinearLayout(linearLayoutType);
    }

    private void select(final FormEditorItem item) {
        // A rebuild replaces the field's view, so the old view's options cursor is closed.
        if (item.getLinearLayout() != null) {
            ((FormEditorSpinnerAdapter) ((Spinner) item.getLinearLayout().findViewById(R.id.spinner)).getAdapter()).changeCursor(null);
        }
        linearLayoutType = (LinearLayout) View.inflate(getActivity(), R.layout.fragment_gadget_formeditor_select, null);

        ((TextView) linearLayoutType.findViewById(R.id.header)).setText(item.getTitle());

        // Options are queried synchronously, ordered by _id; the adapter keeps this cursor open
        // until the next rebuild closes it.
        Cursor selectCursor = getActivity().getContentResolver().query(
                AppProvider.contentUri("form_editor_select_options"),
                null,
                "parentId = ?",
                new String[]{String.valueOf(item.getId())},
                "_id"
        );

        Spinner spinner = (Spinner) linearLayoutType.findViewById(R.id.spinner);

        FormEditorSpinnerAdapter adapter = new FormEditorSpinnerAdapter(getActivity(), selectCursor);

        spinner.setAdapter(adapter);
        // Each selection is recorded and visibility is evaluated again through selectedListener.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedListener(item, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // With no options the item's selection is not set here.
        if (selectCursor.moveToFirst()) {
            int columnIndexId = selectCursor.getColumnIndex("_id");

            if (item.isKeepAfterSubmit() && keepAfterSubmitMap != null) {
                String valueKeepAfterSubmit = keepAfterSubmitMap.get(item.getId());

                if (valueKeepAfterSubmit != null) {
                    // The kept value is parsed as an option id; if no option matches, the spinner
                    // stays on its first entry and the item selection is left unchanged.
                    long selectKeepId = Long.parseLong(valueKeepAfterSubmit);

                    int count = 0;
                    do {
                        if (selectCursor.getLong(columnIndexId) == selectKeepId) {
                            // count tracks the cursor row, which equals the spinner index because
                            // the adapter uses the same cursor and order.
                            spinner.setSelection(count);
                            item.setSelected(selectKeepId);
                            break;
                        }
                        count++;
                    } while (selectCursor.moveToNext());
                }
            } else {
                // Without keep, the first option (lowest _id) is recorded as selected, which
                // matches the spinner's default index 0.
                item.setSelected(selectCursor.getLong(columnIndexId));
            }
        }
        item.setLinearLayout(linearLayoutType);
    }

    /**
     * Uses the same layout and prefill as input; the two types differ only in sendData, where
     * textarea gets no email validation and always goes through checkMandatory.
     */
    private void textarea(FormEditorItem item) {
        input(item);
    }

    private void input(FormEditorItem item) {
        linearLayoutType = (LinearLayout) View.inflate(getActivity(), R.layout.fragment_gadget_formeditor_input, null);
        ((TextView) linearLayoutType.findViewById(R.id.header)).setText(item.getTitle());


        // A kept non-empty text fills the field; a kept empty value leaves it without text or
        // hint.
        if (item.isKeepAfterSubmit() && keepAfterSubmitMap != null) {
            String text = keepAfterSubmitMap.get(item.getId());
            if (!TextUtils.isEmpty(text)) {
                ((EditText) linearLayoutType.findViewById(R.id.edit_text_input)).setText(text);
            }
        } else if (!TextUtils.isEmpty(item.getTitleHelp())) {
            ((EditText) linearLayoutType.findViewById(R.id.edit_text_input)).setHint(item.getTitleHelp());
        }

        item.setLinearLayout(linearLayoutType);
    }

    /**
     * Builds a date field; when a kept date exists, the picker is set to it and the item date is
     * set too.
     */
    private void dateselect(FormEditorItem item) {
        linearLayoutType = (LinearLayout) View.inflate(getActivity(), R.layout.fragment_gadget_formeditor_dateselect, null);
        ((TextView) linearLayoutType.findViewById(R.id.header)).setText(item.getTitle());

        if (item.isKeepAfterSubmit() && keepAfterSubmitMap != null) {
            String date = keepAfterSubmitMap.get(item.getId());
            if (!TextUtils.isEmpty(date)) {
                // Stored as day.month.year with a 1-based month
                StringTokenizer stringTokenizer = new StringTokenizer(date, ".");

                // The stored month token is 1-based: a token of 3 becomes picker month 2, since
                // the picker counts months from 0.
                int day = Integer.parseInt(stringTokenizer.nextToken());
                int month = Integer.parseInt(stringTokenizer.nextToken());
                int year = Integer.parseInt(stringTokenizer.nextToken());

                ((CustomDatePicker) linearLayoutType.findViewById(R.id.date_picker)).updateDate(year, month - 1, day);

                item.setDate(date);
            }
        }
        item.setLinearLayout(linearLayoutType);
    }

    /**
     * Builds one checkbox per option and records a checked flag for every option id in the item's
     * multiselect map.
     */
    private void multiselect(FormEditorItem item) {
        HashMap<Long, Boolean> option = null;

        linearLayoutType = (LinearLayout) View.inflate(getActivity(), R.layout.fragment_gadget_formeditor_multiselect, null);
        ((TextView) linearLayoutType.findViewById(R.id.header)).setText(item.getTitle());

        if (item.isKeepAfterSubmit() && keepAfterSubmitMap != null) {
            String multiSelect = keepAfterSubmitMap.get(item.getId());
            if (!TextUtils.isEmpty(multiSelect)) {
                // Every character in ", " acts as a delimiter, so a stored "4, 9" gives the tokens
                // 4 and 9, the same format sendData writes.
                StringTokenizer stringTokenizer = new StringTokenizer(multiSelect, ", ");

                option = new HashMap<>();
                do {
                    option.put(Long.valueOf(stringTokenizer.nextToken()), true);
                } while (stringTokenizer.hasMoreTokens());
            }
        }

        LinearLayout linearLayout = (LinearLayout) linearLayoutType.findViewById(R.id.linear_layout_check_box);

        Cursor selectCursor = getActivity().getContentResolver().query(
                AppProvider.contentUri("form_editor_select_options"),
                null,
                "parentId = ?",
                new String[]{String.valueOf(item.getId())},
                "_id"
        );


        if (selectCursor.moveToFirst()) {
            // Every option gets an entry, true or false, so rule checks and sendData find each
            // option id.
            HashMap<Long, Boolean> multiselect = new HashMap<>(selectCursor.getCount());

            int columnIndexId = selectCursor.getColumnIndex("_id");
            int columnIndexTitle = selectCursor.getColumnIndex("title");

            do {
                CheckBox checkBoxChild = (CheckBox) View.inflate(getActivity(), R.layout.fragment_gadget_formeditor_multiselect_item, null);
                checkBoxChild.setText(selectCursor.getString(columnIndexTitle));

                // The option _id becomes the checkbox's view id, and checkBoxListener reads the
                // option id back from view.getId().
                int id = selectCursor.getInt(columnIndexId);
                checkBoxChild.setId(id);
                checkBoxChild.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBoxListener(item, v);
                    }
                });

                // The map keys are Long, so the int id is cast to long; boxing it as Integer would
                // never match a key.
                if (option != null && option.get((long) id) != null) {
                    checkBoxChild.setChecked(true);
                    multiselect.put((long) id, true);
                } else {
                    multiselect.put((long) id, false);
                }
                linearLayout.addView(checkBoxChild);
            } while (selectCursor.moveToNext());
            // With no options the item's multiselect map is not set here.
            item.setMultiselect(multiselect);
        }
        // Closed here because each checkbox has its own copy of the title, unlike select, whose
        // adapter keeps reading its cursor.
        selectCursor.close();
        item.setLinearLayout(linearLayoutType);
    }

    /**
     * Only RESULT_OK is handled; the helper turns the result into a file path, which is shown in
     * the image item picked last.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String picturePath = null;
            if (chooseImageHelper != null) {
                picturePath = chooseImageHelper.onActivityResult(requestCode, data);
            }

            if (picturePath != null) {
                linearLayoutType = (LinearLayout) formEditorItemImage.getLinearLayout();
                ((TextView) linearLayoutType.findViewById(R.id.text_view_path)).setText(picturePath);
                Glider.show(getActivity(), new File(picturePath), (ImageView) linearLayoutType.findViewById(R.id.imageView));
            }
        }
    }

    /**
     * Stores the clicked checkbox's new checked state under its option id, then evaluates and
     * rebuilds the visible fields.
     */
    private void checkBoxListener(FormEditorItem item, View view) {
        HashMap<Long, Boolean> selectMap = item.getMultiselect();
        selectMap.put((long) view.getId(), ((CheckBox) view).isChecked());
        item.setMultiselect(selectMap);
        setShowField();
        showLayout();
    }

    /**
     * Stores the id reported by the spinner as the selection; conditional rules compare their
     * input against it.
     */
    private void selectedListener(FormEditorItem item, long id) {
        item.setSelected(id);
        setShowField();
        showLayout();
    }

    /**
     * Collects every visible field into one multipart body, validates, and either shows an error
     * dialog or sends the body and rebuilds the form.
     */
    private void sendData() {
        if (formEditorItemArrayList != null) {
            MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
            // Browser-compatible multipart mode; text parts are encoded as UTF-8 through
            // contentType.
            multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

            ContentType contentType = ContentType.create("text/plain", Charset.forName("UTF-8"));

            mandatory = false;

            MaterialEditTextMassValidator materialEditTextMassValidator = new MaterialEditTextMassValidator();

            // All kept rows for this gadget and token are deleted before the loop re-saves those
            // of keep fields, so the stored values change even when validation fails.
            getActivity().getContentResolver().delete(AppProvider.contentUri("form_editor_keep_after_submit"),
                    "gadget_id = ? AND token = ?",
                    new String[]{String.valueOf(gadgetId), token});

            for (FormEditorItem item : formEditorItemArrayList) {
                // Hidden fields are neither sent nor kept, so their kept rows stay deleted.
                if (item.isShow()) {
                    linearLayoutType = (LinearLayout) item.getLinearLayout();

                    switch (item.getType()) {

                        case INPUT:
                            MaterialEditText editText = (MaterialEditText) linearLayoutType.findViewById(R.id.edit_text_input);
                            // Address and sender-email inputs get empty and email validators,
                            // which run together in validate() after the loop.
                            if (item.isAddress() || item.isSenderEmail()) {
                                materialEditTextMassValidator.add(editText, new MaterialEditTextMassValidator.EmptyValidator(getString(R.string.formvalidations_empty)));
                                materialEditTextMassValidator.add(editText, new MaterialEditTextMassValidator.EmailValidator(getString(R.string.formvalidations_not_email)));
                            }
                            String input = editText.getText().toString();
                            item.setInput(input);
                            if (!TextUtils.isEmpty(input)) {
                                multipartEntityBuilder.addTextBody(FIELD + String.valueOf(item.getId()) + "]", input, contentType);
                            } else {
                                // Empty address inputs rely on the empty validator instead of
                                // checkMandatory; sender-email inputs get both checks.
                                if (!(item.isAddress())) {
                                    checkMandatory(editText, item);
                                }
                            }
                            if (item.isKeepAfterSubmit()) {
                                saveKeepAfterSubmit(item.getId(), INPUT, input);
                            }
                            break;

                        case TEXTAREA:
                            editText = (MaterialEditText) linearLayoutType.findViewById(R.id.edit_text_input);
                            String textAreaText = editText.getText().toString();
                            item.setInput(textAreaText);
                            if (!TextUtils.isEmpty(textAreaText)) {
                                multipartEntityBuilder.addTextBody(FIELD + String.valueOf(item.getId()) + "]", textAreaText, contentType);
                            } else {
                                checkMandatory(editText, item);
                            }
                            if (item.isKeepAfterSubmit()) {
                                saveKeepAfterSubmit(item.getId(), TEXTAREA, textAreaText);
                            }
                            break;

                        case SELECT:
                            long selectId = item.getSelected();
                            // An unset selection sends no part but is still kept as "-1".
                            if (selectId != CHOOSER_ITEM_ID) {
                                multipartEntityBuilder.addTextBody(FIELD + String.valueOf(item.getId()) + "]", String.valueOf(selectId), contentType);
                            }
                            if (item.isKeepAfterSubmit()) {
                                saveKeepAfterSubmit(item.getId(), SELECT, String.valueOf(selectId));
                            }
                            break;

                        case MULTISELECT:
                            // Checked options 4 and 9 build "4, 9, ", which is trimmed to "4, 9";
                            // the order of ids follows HashMap iteration, not option order.
                            StringBuilder multiselect = new StringBuilder();
                            for (Map.Entry entry : item.getMultiselect().entrySet()) {
                                if ((Boolean) entry.getValue()) {
                                    multiselect.append(entry.getKey()).append(", ");
                                }
                            }

                            // Drop the trailing separator
                            if (multiselect.length() > 0 && multiselect.charAt(multiselect.length() - 2) == ',') {
                                multiselect.setLength(multiselect.length() - 2);
                            }
                            // The part is always added, with an empty string when nothing is
                            // checked.
                            multipartEntityBuilder.addTextBody(FIELD + String.valueOf(item.getId()) + "]", multiselect.toString(), contentType);
                            if (item.isKeepAfterSubmit()) {
                                saveKeepAfterSubmit(item.getId(), MULTISELECT, multiselect.toString());
                            }
                            break;

                        case IMAGE:
                            TextView textView = (TextView) linearLayoutType.findViewById(R.id.text_view_path);
                            String imagePath = textView.getText().toString();
                            item.setImagePath(imagePath);
                            // No part is sent while the path text is the "file not chosen"
                            // default; otherwise the file is attached with type image/png.
                            if (!getString(R.string.file_not_chosen).equals(imagePath)) {
                                File file = new File(imagePath);
                                multipartEntityBuilder.addBinaryBody(FIELD + String.valueOf(item.getId()) + "]", file, ContentType.create("image/png"), FIELD + String.valueOf(item.getId()) + ".png");
                            }
                            if (item.isKeepAfterSubmit()) {
                                saveKeepAfterSubmit(item.getId(), IMAGE, imagePath);
                            }
                            break;

                        case DATESELECT:
                            CustomDatePicker datePicker = (CustomDatePicker) linearLayoutType.findViewById(R.id.date_picker);
                            // Written as day.month.year with the month made 1-based, the same
                            // format dateselect parses back.
                            String date = String.valueOf(datePicker.getDayOfMonth() + "." + String.valueOf(datePicker.getMonth() + 1) + "." + datePicker.getYear());
                            item.setDate(date);
                            multipartEntityBuilder.addTextBody(FIELD + String.valueOf(item.getId()) + "]", date, contentType);
                            if (item.isKeepAfterSubmit()) {
                                saveKeepAfterSubmit(item.getId(), DATESELECT, date);
                            }
                            break;
                        case LOCATION:
                            // If neither a spinner choice nor an earlier device position exists,
                            // the device position is tried now; if it is still null, no part is
                            // sent for this field.
                            if (mCurrentFormEditorLocation == null) {
                                setCurrentLocation();
                            }

                            if (mCurrentFormEditorLocation != null) {
                                String beginArg = FIELD + String.valueOf(item.getId()) + "]";
                                multipartEntityBuilder.addTextBody(beginArg + "[title]", mCurrentFormEditorLocation.title, contentType);
                                multipartEntityBuilder.addTextBody(beginArg + "[latitude]", mCurrentFormEditorLocation.latitude, contentType);
                                multipartEntityBuilder.addTextBody(beginArg + "[longitude]", mCurrentFormEditorLocation.longitude, contentType);
                                multipartEntityBuilder.addTextBody(beginArg + "[address]", mCurrentFormEditorLocation.address, contentType);
                                // The id part is skipped when the location's id equals
                                // CHOOSER_ITEM_ID.
                                if (mCurrentFormEditorLocation.id != CHOOSER_ITEM_ID){
                                    multipartEntityBuilder.addTextBody(beginArg + "[id]", String.valueOf(mCurrentFormEditorLocation.id), contentType);
                                }
                            }

                            if (item.isKeepAfterSubmit()) {
                                // The kept value is the spinner's selected place id, not
                                // coordinates, so a device position is not restored on the next
                                // build.
                                saveKeepAfterSubmit(item.getId(), LOCATION, String.valueOf(item.getSelected()));
                            }

                            break;
                    }
                }
            }

            // Non-short-circuit "|" so the validator always runs and marks its fields
            if ((!materialEditTextMassValidator.validate()) | mandatory) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

                alertDialog.setTitle(title)
                        .setMessage(getString(R.string.please_fix_errors_and_try_again))
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                alertDialog.show();
            } else {
                // The task receives the gadget id and title, and the token only when a copy to the
                // user is requested.
                FormEditorSendRequestAsyncTask formEditorSendRequestAsyncTask;

                // The checkbox is only visible for a logged-in user, so guests never send the
                // send_copy_to_user part.
                if (checkBoxSendCopy.getVisibility() == View.VISIBLE) {
                    if (checkBoxSendCopy.isChecked()) {

                        multipartEntityBuilder.addTextBody("send_copy_to_user", "true", contentType);
                        formEditorSendRequestAsyncTask = new FormEditorSendRequestAsyncTask(getActivity(), gadgetId, title, token);
                    } else {
                        multipartEntityBuilder.addTextBody("send_copy_to_user", "false", contentType);
                        formEditorSendRequestAsyncTask = new FormEditorSendRequestAsyncTask(getActivity(), gadgetId, title);
                    }
                } else {
                    formEditorSendRequestAsyncTask = new FormEditorSendRequestAsyncTask(getActivity(), gadgetId, title);
                }

                // When offline nothing is sent and the form keeps its current values and views.
                if (CheckInternetConnection.isConnect(getActivity())) {
                    formEditorSendRequestAsyncTask.execute(multipartEntityBuilder);
                    // The send task runs in the background; the form is rebuilt at once from the
                    // kept values just saved, which resets all fields that are not kept.
                    loadKeepData();
                    setLayout();
                    setShowField();
                    showLayout();
                }
            }
        }
    }

    /**
     * Only called for empty text fields: marks the field with an error and sets the mandatory flag
     * that blocks sending.
     */
    private void checkMandatory(EditText editText, FormEditorItem item) {
        if (item.isMandatory()) {
            editText.setError(getString(R.string.form_editor_check_mandatory));
            mandatory = true;
        }
    }

    /**
     * Inserts one kept row per field, scoped by gadget id and token, the same key loadKeepData
     * queries and sendData deletes.
     */
    private void saveKeepAfterSubmit(long id, String type, String value) {
        FormEditorItem.FormEditorItemKeep formEditorItemKeep = new FormEditorItem.FormEditorItemKeep(gadgetId, token, id, type, value);
        getActivity().getContentResolver().insert(AppProvider.contentUri("form_editor_keep_after_submit"), formEditorItemKeep.toValues());
    }

    /**
     * Holds the latest address from the reverse-geocode service for setCurrentLocation; it is null
     * until the first result arrives.
     */
    private class AddressResultReceiver extends ResultReceiver {
        private String mCurrentAddress;

        public String getCurrentAddress() {
            return mCurrentAddress;
        }

        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // The address is stored whatever the result code is, and each result replaces the
            // previous one.
            mCurrentAddress = resultData.getString(ReverseGeocodeService.RESULT_DATA_KEY);
        }
    }
}
