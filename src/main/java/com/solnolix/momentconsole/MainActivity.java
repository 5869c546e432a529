/*
 * Runs a remote-control screen for a Bluetooth soundbar. One activity builds six pager pages
 * (home, controls, equalizer, profiles, setup and help), opens a BLE or classic connection, and
 * keeps its widgets in step with the device. Setup and event commands are framed as text by
 * buildCommandText and eventText and queued in pendingCommands while connected, and a timer
 * started in onCreate ticks every 100 ms; equalizer band moves go out at once as byte packets
 * through sendData. Incoming text waits in rxBuffer until parseRxBuffer cuts it into frames for
 * handleReply, which dispatches on the frame's code character. Presets live in a local SQLite
 * table keyed by create_time, and a firmware upgrade is a handshake of size/CRC, ready reply and
 * per-pack acknowledgements.
 */
package com.solnolix.momentconsole;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.solnolix.momentconsole.bluetooth.BaseConnection;
import com.solnolix.momentconsole.bluetooth.BleConnection;
import com.solnolix.momentconsole.bluetooth.CharacteristicListener;
import com.solnolix.momentconsole.bluetooth.ClassicConnection;
import com.solnolix.momentconsole.bluetooth.ConnectionState;
import com.solnolix.momentconsole.bluetooth.DensityUtil;
import com.solnolix.momentconsole.bluetooth.EventName;
import com.solnolix.momentconsole.bluetooth.OnGattConnectedListener;
import com.solnolix.momentconsole.bluetooth.OnGattDisconnectedListener;
import com.solnolix.momentconsole.bluetooth.OnServicesReadyListener;
import com.solnolix.momentconsole.bluetooth.SetupCommand;
import com.solnolix.momentconsole.view.CircleProgress;
import com.solnolix.momentconsole.view.MenuItemClickListener;
import com.solnolix.momentconsole.view.MenuView;
import com.solnolix.momentconsole.view.NoScrollViewPager;
import com.solnolix.momentconsole.view.SeekBarTrackListener;
import com.solnolix.momentconsole.view.SwitchStateListener;
import com.solnolix.momentconsole.view.SwitchView;
import com.solnolix.momentconsole.view.VerticalSeekBar;
import com.solnolix.momentconsole.view.swipemenu.SwipeMenuListView;
import com.solnolix.momentconsole2.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The activity is its own click, seek bar, menu item and tracking listener, so one onClick switch
 * and one onItemClick switch serve most views. The many small listener, runnable and adapter
 * classes it builds are each handed this activity when they are constructed.
 */
public class MainActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MenuItemClickListener, SeekBarTrackListener {

    /**
     * GATT identifiers for the device's service and its write and notify characteristics.
     * NOTIFY_SERVICE_UUID holds the same value as SERVICE_UUID. CLIENT_CONFIG_UUID is the standard
     * Client Characteristic Configuration descriptor, the one written to turn notifications on.
     */
    static public final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static public final UUID WRITE_CHAR_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    static public final UUID NOTIFY_SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static public final UUID NOTIFY_CHAR_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    static public final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Gate for log(). While it is true, every call writes an info-level line under one fixed tag.
     */
    private static boolean logEnabled = true;
    public final int permissionRequestCode = 8888;
    private final int verifyPermissionsRequestCode = 10;

    /**
     * Mic channel indices for the two mic selectors. They come from the full-config reply ('0') or
     * a set-mic reply ('5'), and they index micNames, which is why isMicIndexValid is checked
     * before either is shown.
     */
    private int mic1Index, mic2Index;
    private int micCount;
    /**
     * Device firmware version with its dots removed, for example "1.0.5" becomes 105. It is set by
     * the '<' reply and compared in isUpgradeNeeded.
     */
    private int remoteVersion;
    private boolean panelEnabled;

    SharedPreferences prefs;
    /**
     * Each entry has the form address + "||" + value. isMacSaved and saveMacEntry split an entry
     * at its first "||", so every entry must contain that separator or substring throws. onCreate
     * replaces this initial empty set with the one stored in prefs.
     */
    Set<String> savedMacs = new HashSet<>();

    String[] equalizerTypes;
    String[] helpQuestions;
    int[] unusedPair = new int[2];
    /**
     * Raw character codes from positions 5, 7, 8 and 11 of the 'S' settings report, stored without
     * the 0x30 offset that most other replies subtract.
     */
    int[] settingsValues = new int[4];
    /**
     * Maps each help question title to its answer array. loadQuestions fills it from resources
     * named question_1, question_2 and so on, in the order of helpQuestions.
     */
    HashMap questionMap = new HashMap();
    /**
     * False while the help flipper shows an answer list. The back key then flips back to the
     * question list instead of starting the exit sequence.
     */
    boolean questionListShown = true;
    List<View> pageViews = new ArrayList<>();
    List unusedList = new ArrayList();
    /**
     * Bottom bar items in pager order 0 to 4 (home, controls, equalizer, profile, setup).
     * setupNavigation marks navItems[currentPage] as selected once the array is filled.
     */
    View[] navItems = new View[5];
    /**
     * Home-page style buttons at indices 0 karaoke, 1 movie, 2 music and 3 night. The device's '>'
     * and 'S' reports select a style by these indices.
     */
    MenuView[] eqStyleMenus = new MenuView[4];
    /**
     * Source buttons at 0 Bluetooth, 1 aux and 2 optical, as filled in setupControlsPage. The '>'
     * and 'S' report handlers index this array directly with numbers from the device.
     */
    MenuView[] sourceMenus = new MenuView[3];
    MenuView muteMenu;
    MenuView dtsMenu;
    MenuView auxMenu;
    MenuView btMenu;
    MenuView optMenu;
    MenuView showMenu;
    ImageView bassAddButton;
    ImageView bassMinusButton;
    ImageView trebleAddButton;
    ImageView trebleMinusButton;
    ImageView echoAddButton;
    ImageView echoMinusButton;
    TextView bassValueText;
    TextView trebleValueText;
    TextView echoValueText;
    TextView editButton;
    TextView addButton;
    TextView topBarLogo;
    TextView styleNameText;
    TextView prevButton;
    TextView questionTitleText;
    ImageView emailLink;
    ImageView facebookLink;
    ImageView infosLink;
    LinearLayout bomParent;
    LinearLayout helpParent;
    LinearLayout videoControlParent;
    LinearLayout setupBomParent;
    ViewFlipper helpFlipper;
    ListView questionTitleList;
    ListView questionItemList;
    SwitchView eqSwitch;
    ImageView voiceDownButton;
    ImageView voiceUpButton;
    ImageView videoPrevButton;
    ImageView videoPlayButton;
    ImageView videoNextButton;

    ViewPagerAdapter pagerAdapter;
    HelpListAdapter helpAdapter;
    BluetoothAdapter bluetoothAdapter;
    BaseConnection connection;
    SQLiteDatabase database;

    TextView changePwdButton;


    /**
     * Each flag is set once the matching query reply (full config, BT name, mic count or version)
     * has been parsed in handleReply.
     */
    boolean allConfigReceived;
    boolean btNameReceived;
    boolean micNumReceived;
    boolean versionReceived;


    String[] micNames;
    ArrayAdapter micAdapter;
    TextView mic1Text;
    TextView mic2Text;
    RelativeLayout maxVolumeRow;
    RelativeLayout volumeRow;
    RelativeLayout bassRow;
    RelativeLayout trebleRow;
    RelativeLayout echoRow;
    ImageView maxVolumePlus;
    ImageView volumePlus;
    ImageView bassPlus;
    ImageView treblePlus;
    ImageView echoPlus;
    ImageView maxVolumeMinus;
    ImageView volumeMinus;
    ImageView bassMinus;
    ImageView trebleMinus;
    ImageView echoMinus;
    TextView maxVolumeValue;
    String updateHead;
    /**
     * upgradeBytes holds the whole firmware file. packBytes is the current slice of at most
     * packSize bytes, and it is replaced each time an '=' acknowledgement arrives.
     */
    byte[] packBytes;
    byte[] upgradeBytes;
    CircleProgress progressView;
    TextView syncMessageText;
    AlertDialog syncDialog;
    boolean settingsReported;
    boolean eqReported;
    /**
     * A single-thread executor created in onCreate. Upgrade checks and the firmware sender
     * therefore run one at a time, off the main thread, in the order they are submitted.
     */
    ExecutorService executor;
    /**
     * Set when startUpgrade sends the start command, and cleared if preparing the file fails.
     * While it is set, checkUpdate submits no new check.
     */
    boolean upgradeRunning;

    EditText btNameEdit;
    /**
     * btNameCurrent is the last name the device confirmed. btNamePending is the name awaiting a
     * '3' reply, which either adopts it or puts btNameCurrent back in the edit field.
     */
    String btNameCurrent;
    String btNamePending;
    TextView btNameButton;
    NoScrollViewPager pager;
    ListView deviceListView;
    DeviceListAdapter deviceAdapter;
    AlertDialog deviceDialog;
    AlertDialog pwdDialog;
    AlertDialog changePwdDialog;
    PopupWindow micPopup;
    /**
     * While this is true, onBackPressed swallows the back key.
     */
    boolean backLocked;
    AlertDialog styleDialog;
    StyleListAdapter styleAdapter;
    ListView styleList;
    SwipeMenuListView swipeMenuList;
    boolean swiping;
    ProfileListAdapter profileAdapter;
    /**
     * Armed by the first back press. A second press while it is still set reaches super.onKeyDown.
     */
    boolean exitPending;
    AlertDialog addPresetDialog;
    AlertDialog warningDialog;
    AlertDialog renameProfileDialog;
    Toast toast;
    AlertDialog renameDeviceDialog;
    /**
     * True between onStartTracking and onStopTracking of an equalizer bar.
     */
    boolean seeking;
    TextView volumeValue;
    TextView bassValue;
    TextView trebleValue;
    TextView echoValue;
    SwitchView soundBarSwitch;
    SwitchView defaultAudioSwitch;
    TextView setMaxVolumeBtn;
    TextView resetAudioBtn;
    TextView versionText;
    /**
     * Live values reported by the device, each a character code minus 0x30. Bass and treble are
     * displayed minus 10, so a raw 10 shows as 0.
     */
    int volume;
    int bass;
    int treble;
    int echo;
    LinearLayout homeNav;
    LinearLayout controlsNav;
    LinearLayout equalizerNav;
    LinearLayout profileNav;
    LinearLayout setupNav;
    LinearLayout stylePanel;
    VerticalSeekBar eqBar1;
    VerticalSeekBar eqBar2;
    VerticalSeekBar eqBar3;
    VerticalSeekBar eqBar4;
    VerticalSeekBar eqBar5;
    VerticalSeekBar eqBar6;
    VerticalSeekBar eqBar7;
    TextView band1Label;
    TextView band2Label;
    TextView band3Label;
    TextView band4Label;
    TextView band5Label;
    TextView band6Label;
    TextView band7Label;
    TextView blankText;
    TextView volumeMenuText;

    /**
     * Outgoing command strings that sendCommandText queues while connected. The reference is
     * final, so every object holding this activity sees the same list.
     */
    final List pendingCommands = new ArrayList();

    /**
     * queueTask runs on this timer every 100 ms from the end of onCreate until onDestroy cancels
     * it.
     */
    Timer timer = new Timer();
    TimerTask queueTask = new CommandQueueTask(this);

    /**
     * Pager index: 0 home, 1 controls, 2 equalizer, 3 profile, 4 setup and 5 help, matching the
     * order in which setupViewPager adds the pages.
     */
    int currentPage = 0;
    int helpSection = 0;
    boolean destroyed = false;
    /**
     * Set by the first accepted 'E' or 'S' report.
     */
    boolean initialSyncDone = false;
    /**
     * When this is true, parseRxBuffer discards a buffer that contains neither an 'm' nor an 'o'
     * marker, instead of keeping it for more data.
     */
    boolean awaitingEmpty = false;
    int searchHintIndex = 0;

    /**
     * Pixel size of the default display, read once in onCreate and used to size the mic popup.
     */
    int screenWidth;
    int screenHeight;

    /**
     * totalLevels comes from a resource. setupEqPage sets centerLevel to totalLevels / 2 + 1, so
     * 21 levels give a center of 11, which is the 0 dB point on the band labels.
     */
    int totalLevels;
    int centerLevel;

    /**
     * Per-band step sizes from computeStep, one ninth of each compressor resource range, filled in
     * setupEqPage.
     */
    int band1Level;
    int band2Level;
    int band3Level;
    int band4Level;
    int band5Level;
    int band6Level;
    int band7Level;

    /**
     * Whether a device link is up. It decides whether the device picker can be cancelled and
     * whether onResume and onActivityResult reopen the picker.
     */
    boolean btConnected;
    /**
     * Toggled by the Edit button. The profile list is redrawn on each toggle.
     */
    boolean editMode;
    /**
     * True when the bars differ from bandValues. While it is set on the equalizer page, most
     * clicks are diverted to the save warning first.
     */
    boolean eqDirty;
    /**
     * Set by matchStyle when the current bands equal a saved preset.
     */
    boolean presetMatched;

    List presets = new ArrayList();
    /**
     * Maps a built-in style name to its seven band values, loaded from resources. A style whose
     * array is missing has no entry.
     */
    Map<String, int[]> styleValues = new HashMap<>();
    /**
     * Band values last applied from a style, a preset or a device report. eqChanged compares the
     * bars against them, and applyBandValues restores the bars from them.
     */
    int[] bandValues = new int[7];
    /**
     * The style name that applyBandValues restores. matchStyle saves the previously shown name
     * here before it replaces the label.
     */
    String styleText = "";
    /**
     * Incoming text not yet parsed. parseRxBuffer removes complete frames from the front and
     * leaves a partial frame in place for later data.
     */
    String rxBuffer = "";

    Handler mainHandler = new MainMessageHandler(this);
    /**
     * Upgrade transfer cursor. packIndex counts acknowledged packs, packSize is the pack length in
     * bytes, and packCount is the file length divided by packSize, rounded up.
     */
    int packIndex = 0;
    int packSize = 20;
    int packCount = 0;
    Runnable setupQueryTask = new SetupQueryRunnable(this);
    Runnable pollTask = new PollRunnable(this);
    /**
     * Opens the rename dialog for the profile row at the tapped position.
     */
    ProfileImageListener profileImageListener = position -> showEditPresetDialog((SettingsData) profileAdapter.getItem(position));

    /**
     * Requested together by checkPermissions whenever any one of them is not yet granted.
     */
    private String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE};

    boolean upgradeChecked = false;
    boolean bleEnabled = false;

    int sendCounter = 0;
    String lastMessage = "";
    /**
     * While this is true, choosing the setup page shows the password dialog instead of switching
     * pages.
     */
    boolean passwordRequired = true;
    /**
     * Stem for a new preset's default name, for example "PROFILE3" when two presets already exist.
     */
    String profilePrefix = "PROFILE";
    String volumeTag = "VOLUME";
    String plusOneText = "+1";
    int currentLevel = 0;
    int lastLevel = 0;

    /**
     * Reads every row of the equalizer table into SettingsData objects, keeping only the seven
     * bands, filename and create_time. The other columns that insertPreset writes are not read
     * back. The database is opened for this call and closed before returning. An exception ends
     * the read, and the method returns whatever rows were gathered before it. Band values stay
     * strings, so callers parse them.
     */
    final List loadPresets() {
        List result = new ArrayList();
        database = SQLiteDatabase.openOrCreateDatabase("/data/data/com.solnolix.momentconsole2/equalizer.db", null);
        try {
            Cursor cursor = database.rawQuery("select * from equalizer", null);
            while (cursor.moveToNext()) {
                String band1 = cursor.getString(cursor.getColumnIndex("band1"));
                String band2 = cursor.getString(cursor.getColumnIndex("band2"));
                String band3 = cursor.getString(cursor.getColumnIndex("band3"));
                String band4 = cursor.getString(cursor.getColumnIndex("band4"));
                String band5 = cursor.getString(cursor.getColumnIndex("band5"));
                String band6 = cursor.getString(cursor.getColumnIndex("band6"));
                String band7 = cursor.getString(cursor.getColumnIndex("band7"));
                String filename = cursor.getString(cursor.getColumnIndex("filename"));
                String createTime = cursor.getString(cursor.getColumnIndex("create_time"));
                SettingsData preset = new SettingsData();
                preset.setBand1(band1);
                preset.setBand2(band2);
                preset.setBand3(band3);
                preset.setBand4(band4);
                preset.setBand5(band5);
                preset.setBand6(band6);
                preset.setBand7(band7);
                preset.setFilename(filename);
                preset.setCreateTime(createTime);
                result.add(preset);
            }
            cursor.close();
        } catch (Exception e) {
            log("insert exception[" + e.getMessage() + "]");
            database.close();
        }
        database.close();
        return result;
    }

    /**
     * Stores a preset with System.currentTimeMillis() as its create_time. That column is unique
     * and is the key that updatePresetFilename and deletePreset match on, so two inserts in the
     * same millisecond would fail the constraint, and the failure is only logged.
     */
    void insertPreset(SettingsData preset) {
        database = SQLiteDatabase.openOrCreateDatabase("/data/data/com.solnolix.momentconsole2/equalizer.db", null);
        try {
            database.execSQL("insert into equalizer (band1,band2,band3,band4,band5,band6,band7,attack,release,gain,threshold,width,wet,dry,filename,create_time)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{preset.getBand1(), preset.getBand2(), preset.getBand3(), preset.getBand4(), preset.getBand5(), preset.getBand6(), preset.getBand7(),
                            preset.getAttack(), preset.getRelease(), preset.getGain(), preset.getThreshold(), preset.getWidth(), preset.getWet(), preset.getDry(),
                            preset.getFilename(), "" + System.currentTimeMillis()});
        } catch (Exception e) {
            log("insert exception[" + e.getMessage() + "]");
            database.close();
        }
        database.close();
    }

    /**
     * Clears the selection on every view in group, then gives item the flag, so at most one member
     * ends up selected. A null item leaves the group untouched. item does not have to belong to
     * group.
     */
    final void setExclusiveSelected(View item, View[] group, boolean flag) {
        if (item != null) {
            for (int i = 0; i < group.length; i++)
                group[i].setSelected(false);
            item.setSelected(flag);
        }
    }

    /**
     * The lint suppression is needed because the tag is longer than the length that lint allows
     * for log tags.
     */
    @SuppressLint("LongLogTag")
    public static void log(String s) {
        if (logEnabled) {
            Log.i("MomentConsole.MainActivity", s);
        }
    }

    /**
     * Returns true when some saved entry's text before its first "||" equals address exactly. Case
     * and spacing must match, because no normalisation is applied.
     */
    boolean isMacSaved(String address) {
        boolean result = false;
        Iterator<String> iterator = savedMacs.iterator();
        String mac;
        while (iterator.hasNext()) {
            mac = iterator.next();
            if (mac.substring(0, mac.indexOf("||")).equals(address)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Picks the link type from the is_ble_enable resource. On the BLE path it warns below API 18
     * but carries on, and stops without a connection if the feature or adapter is missing. On the
     * classic path it finishes the activity when there is no adapter, and returns after asking the
     * user to enable Bluetooth. In that case onActivityResult calls this method again once the
     * user agrees.
     */
    private void initBluetooth() {
        bleEnabled = getResources().getBoolean(R.bool.is_ble_enable);
        if (bleEnabled) {
            // Only a toast. The method continues on older releases.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Toast.makeText(this, R.string.ble_not_supported_sdk, Toast.LENGTH_SHORT).show();
            }
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
                return;
            }

            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null) {
                Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
                return;
            }
            // The enable request is not awaited on this path. If it succeeds, onActivityResult
            // runs this method again and a second connection object is built.
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 1);
            }

            connection = new BleConnection(this, mainHandler);
            if (!connection.initialize()) {
                log("Unable to initialize Bluetooth");
                return;
            }
        }
        else{
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            if (!bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 1);
                // Returning here leaves connection null until the enable request comes back with
                // RESULT_OK.
                return;
            }
            connection = new ClassicConnection(this, mainHandler);
            if (!connection.initialize()) {
                log("Unable to initialize Bluetooth");
                return;
            }
        }

        // Reached only after initialize() succeeds. Every early return above leaves the four
        // callbacks unattached.
        connection.setServicesListener(servicesListener);
        connection.setCharacteristicListener(characteristicListener);
        connection.setDisconnectedListener(gattDisconnectedListener);
        connection.setConnectedListener(gattConnectedListener);
    }

    /**
     * Does nothing if a change-password dialog is already showing. The three fields are handed to
     * ChangePasswordListener. After show(), the window is centered and moved 200 px further along
     * y.
     */
    private void showChangePwdDialog() {
        if (changePwdDialog == null || !changePwdDialog.isShowing()) {
            try {
                View parent = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_dialog_setup_change_pwd, pager, false);
                changePwdDialog = new AlertDialog.Builder(this).create();
                changePwdDialog.setView(parent);
                changePwdDialog.setCanceledOnTouchOutside(true);
                final EditText currentPwdEdit = (EditText) parent.findViewById(R.id.setup_change_pwd_dialog_current_pwd);
                final EditText newPwdEdit = (EditText) parent.findViewById(R.id.setup_change_pwd_dialog_new_pwd);
                final EditText confirmPwdEdit = (EditText) parent.findViewById(R.id.setup_change_pwd_dialog_confirm_pwd);
                TextView okButton = (TextView) parent.findViewById(R.id.setup_change_pwd_dialog_btn_change_pwd);
                okButton.setOnClickListener(new ChangePasswordListener(this, currentPwdEdit, newPwdEdit, confirmPwdEdit));
                changePwdDialog.show();
                WindowManager.LayoutParams params = changePwdDialog.getWindow().getAttributes();
                params.gravity = Gravity.CENTER;
                params.y = params.y + 200;
                changePwdDialog.onWindowAttributesChanged(params);
            } catch (Exception e) {
                log("showChangePwdDialog catch error[" + e.getMessage() + "]");
                e.printStackTrace();
            }
        }
    }

    /**
     * Guards the setup page. target is the view that was clicked, and it is handed to
     * PasswordCheckListener together with the entry field. A password dialog that is already on
     * screen is left as it is.
     */
    private void showPasswordDialog(final View target) {
        if (pwdDialog == null || !pwdDialog.isShowing()) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                View parent = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_dialog_setup_pwd, pager, false);
                final EditText pwdEdit = (EditText) parent.findViewById(R.id.setup_pwd_dialog_edit);
                final TextView okButton = (TextView) parent.findViewById(R.id.setup_pwd_dialog_ok);
                final TextView cancelButton = (TextView) parent.findViewById(R.id.setup_pwd_dialog_cancel);
                okButton.setOnClickListener(new PasswordCheckListener(this, pwdEdit, target));
                cancelButton.setOnClickListener(new DismissClickListener(this));
                pwdDialog = builder.create();
                pwdDialog.setCanceledOnTouchOutside(true);
                pwdDialog.setView(parent);
                pwdDialog.show();
                pwdEdit.requestFocus();
            } catch (Exception e) {
                log("showPwdDialog catch error[" + e.getMessage() + "]");
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for a preset name before edited bands are left behind. Both buttons receive the name
     * field and the clicked target view: Cancel goes to ApplyEqualizerClickListener and OK to
     * SaveAndApplyClickListener. The keyboard is raised on the name field.
     */
    private void showSaveWarningDialog(final View target) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        EditText presetName = new EditText(MainActivity.this);
        builder.setView(presetName)
                .setNegativeButton("Cancel", new ApplyEqualizerClickListener(this, presetName, target))
                .setPositiveButton("OK", new SaveAndApplyClickListener(this, presetName, target));
        builder.setTitle(getString(R.string.warning_to_save));
        warningDialog = builder.create();
        warningDialog.show();
        presetName.requestFocus();
        showKeyboard(presetName);
    }

    /**
     * Shows the built-in styles in a dialog pinned under the style panel. y is the panel height
     * plus the top bar height plus 5 px, so a 120 px panel and a 96 px bar place it 221 px from
     * the top. The content view and the fixed height are applied to the window after show().
     */
    private void showStyleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.device_list, null);
        styleList = (ListView) view.findViewById(R.id.device_listview);
        styleList.setAdapter(styleAdapter);
        styleList.setOnItemClickListener((new StyleSelectListener(this)));
        builder.setCancelable(true);
        styleDialog = builder.create();
        Window window = styleDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        int stylePanelHeight = stylePanel.getHeight();
        int topHeight = ((View) (topBarLogo.getParent())).getHeight();
        params.y = stylePanelHeight + topHeight + 5;
        styleDialog.onWindowAttributesChanged(params);
        styleDialog.show();
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (getResources().getDimension(R.dimen.equalizer_style_dialog_height) + 0.5f));
    }

    /**
     * Question titles come straight from the help_questions resource. Answers go through
     * helpAdapter, and HelpItemListener handles a tap on a title.
     */
    private void setupHelpPage(View parent) {
        helpFlipper = (ViewFlipper) parent.findViewById(R.id.help_viewflipper);
        questionTitleList = (ListView) parent.findViewById(R.id.question_title_listView);
        questionItemList = (ListView) parent.findViewById(R.id.question_item_listView);
        questionTitleText = (TextView) parent.findViewById(R.id.question_title);
        questionTitleList.setAdapter(ArrayAdapter.createFromResource(getApplicationContext(), R.array.help_questions, R.layout.help_list_item));
        questionItemList.setAdapter(helpAdapter);
        questionTitleList.setOnItemClickListener((new HelpItemListener(this)));
    }

    /**
     * The five transport buttons share one listener instance, mediaButtonListener.
     */
    private void setupVoiceButtons() {
        voiceDownButton = (ImageView) findViewById(R.id.button_voice_down);
        voiceUpButton = (ImageView) findViewById(R.id.button_voice_up);
        videoPrevButton = (ImageView) findViewById(R.id.button_video_prev);
        videoPlayButton = (ImageView) findViewById(R.id.button_video_play);
        videoNextButton = (ImageView) findViewById(R.id.button_video_next);
        voiceDownButton.setOnClickListener(mediaButtonListener);
        voiceUpButton.setOnClickListener(mediaButtonListener);
        videoPrevButton.setOnClickListener(mediaButtonListener);
        videoPlayButton.setOnClickListener(mediaButtonListener);
        videoNextButton.setOnClickListener(mediaButtonListener);
    }

    final void sendSupportEmail() {
        String[] recipients = {"support@soundbar.example"};
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_CC, "cc");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Example Soundbar tech support");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(intent, "example help"));
    }

    /**
     * Queues a framed command instead of writing it. Nothing is queued while disconnected, so a
     * command issued before the link is up is dropped rather than held for later.
     */
    void sendCommandText(String commandText) {
        if (connection == null || commandText == null) {
            log("msg is null or bt is not available...");
            return;
        }
        if (connection.getState() == ConnectionState.CONNECTED)
            pendingCommands.add(commandText);
        else
            log("bt is not connect");
    }

    /**
     * Writes the bytes at once through the connection and bypasses pendingCommands. When the link
     * is not connected the data is dropped without a log line.
     */
    void sendData(byte[] data) {
        if (connection == null || data == null) {
            log("msg is null or bt is not available...");
            return;
        }
        if (connection.getState() == ConnectionState.CONNECTED)
            connection.sendBytes(data);
    }

    /**
     * Returns true when any of the seven bars differs from its bandValues entry. The switch maps
     * loop index i to bar i + 1.
     */
    private boolean eqChanged() {
        boolean result = false;
        for (int i = 0; i < bandValues.length; i++) {
            switch (i) {
                case 0:
                    if (eqBar1.getProgress() != bandValues[i])
                        result = true;
                    break;
                case 1:
                    if (eqBar2.getProgress() != bandValues[i])
                        result = true;
                    break;
                case 2:
                    if (eqBar3.getProgress() != bandValues[i])
                        result = true;
                    break;
                case 3:
                    if (eqBar4.getProgress() != bandValues[i])
                        result = true;
                    break;
                case 4:
                    if (eqBar5.getProgress() != bandValues[i])
                        result = true;
                    break;
                case 5:
                    if (eqBar6.getProgress() != bandValues[i])
                        result = true;
                    break;
                case 6:
                    if (eqBar7.getProgress() != bandValues[i])
                        result = true;
                    break;
            }
        }
        return result;
    }

    /**
     * Integer step for nine divisions of a range. For example, min 0 and max 90 give 10, and any
     * range narrower than 9 gives 0.
     */
    private int computeStep(int start, int end) {
        return (end - start) / 9;
    }

    // Maps a seek bar value (0..10) to an odd level in 1..totalLevels
    private int levelFor(int value) {
        // With totalLevels 21: value 3 gives 63 / 10 = 6 with remainder 3, which rounds down and
        // is bumped from even 6 to 7. Value 5 gives 10 with remainder 5, which rounds up to 11,
        // the center. Value 4 gives 8 with remainder 4, which is made odd as 9. Values at or below
        // 0 clamp to 1, and values at or above 10 clamp to totalLevels.
        int result = 0;
        if (value <= 0)
            result = 1;
        else if (value >= 10)
            result = totalLevels;
        else {
            result = (totalLevels * value) / 10;
            if ((totalLevels * value) % 10 >= 5) {
                result += 1;
                if (result % 2 == 0) result -= 1;
            } else {
                if (result % 2 == 0) result += 1;
            }
        }
        return result;
    }

    /**
     * Looks up each answer array by name at run time, so a question_N array must exist for every N
     * up to the length of help_questions. getIdentifier returns 0 for a missing name, and
     * getStringArray then throws.
     */
    private void loadQuestions() {
        for (int i = 0; i < helpQuestions.length; i++) {
            String[] questions = getResources().getStringArray(getResources().getIdentifier("question_" + (i + 1), "array", getPackageName()));
            questionMap.put(helpQuestions[i], questions);
        }
    }

    // Splits the receive buffer into "m" (event) and "o...p" (setup) replies
    final synchronized void parseRxBuffer() {
        // A frame's length is the character after its marker minus 0x30, so ':' means 10. An event
        // frame is the marker, the digit and that many data characters, and two further characters
        // are dropped when present. A setup frame is the marker, the digit, that many characters
        // and a closing 'p'. Each complete frame goes to handleReply, and then the method recurses
        // on what remains. synchronized is reentrant, so the recursion does not block on itself.
        int length = 0;
        rxBuffer = rxBuffer.trim();
        int eventIndex = rxBuffer.indexOf("m");
        int eventLen;
        if (eventIndex >= 0 && eventIndex + 1 < rxBuffer.length()) {
            // Example: for "m3E12nt", eventIndex is 0 and '3' gives eventLen 3. The frame taken is
            // "m3E12", and the two characters "nt" after it are removed as well, leaving an empty
            // buffer.
            eventLen = Integer.parseInt("" + (rxBuffer.substring(eventIndex + 1, eventIndex + 2).getBytes()[0] - 0x30));
        } else {
            eventLen = 0;
        }
        int setupIndex = rxBuffer.indexOf("o");
        int setupLen;
        if (setupIndex >= 0 && setupIndex + 1 < rxBuffer.length()) {
            // Example: "o26Xp" gives setupLen 2. Position 0 + 2 + 2 = 4 must hold 'p', and the
            // frame taken is all five characters, including the 'p'.
            setupLen = Integer.parseInt("" + (rxBuffer.substring(setupIndex + 1, setupIndex + 2).getBytes()[0] - 0x30));
        } else {
            setupLen = 0;
        }

        // With neither marker present, the buffer is kept unless awaitingEmpty is set.
        if (eventIndex == -1 && awaitingEmpty && setupIndex == -1)
            rxBuffer = "";
        else if (eventIndex != -1 && (setupIndex == -1 || eventIndex < setupIndex) && rxBuffer.length() >= eventIndex + eventLen + 2) {
            if (rxBuffer.length() >= eventIndex + 2 + eventLen) {
                String cmd = rxBuffer.substring(eventIndex, eventIndex + 2 + eventLen);
                if (rxBuffer.length() >= eventIndex + 4 + eventLen)
                    rxBuffer = rxBuffer.substring(eventIndex + 4 + eventLen);
                else
                    rxBuffer = rxBuffer.substring(eventIndex + 2 + eventLen);
                handleReply(cmd);
                parseRxBuffer();
            }
        }
        else if (setupIndex != -1 && rxBuffer.length() >= setupIndex + 3 + setupLen && rxBuffer.substring(setupIndex + 2 + setupLen, setupIndex + 3 + setupLen).equalsIgnoreCase("p")) {
            if (setupLen >= 0)
                length = setupLen;
            if (rxBuffer.length() >= setupIndex + 3 + length) {
                String cmd = rxBuffer.substring(setupIndex, setupIndex + 3 + length);
                rxBuffer = rxBuffer.substring(setupIndex + 3 + length);
                handleReply(cmd);
                parseRxBuffer();
            }
        }
    }

    /**
     * Shared listener instances, each built with this activity. Field initializers run before
     * onCreate, so these already exist when the setup methods attach them.
     */
    View.OnClickListener mediaButtonListener = (new MediaButtonListener(this));
    View.OnClickListener audioControlListener = (new AudioControlListener(this));
    View.OnClickListener stepperListener = (new SetupStepperListener(this));
    SwitchStateListener eqSwitchListener = (new CustomEqSwitchListener(this));

    /**
     * Renames the row whose create_time equals time. When no row matches, nothing changes.
     */
    final void updatePresetFilename(String filename, String time) {
        database = SQLiteDatabase.openOrCreateDatabase("/data/data/com.solnolix.momentconsole2/equalizer.db", null);
        try {
            database.execSQL("update equalizer set filename=? where create_time=?", new Object[]{filename, time});
        } catch (Exception e) {
            log("update exception[" + e.getMessage() + "]");
            database.close();
        }
        database.close();
    }

    /**
     * When the GPS provider is off, shows a dialog that back and outside touches cannot dismiss.
     * Its buttons lead to ExitDialogListener or to LocationSettingsClickListener.
     */
    private void checkGpsSettings() {
        log("openGPSSettings@@@@@" + isGpsEnabled());
        if (!isGpsEnabled()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.notifyTitle)
                    .setMessage(R.string.gpsNotifyMsg)
                    .setNegativeButton(R.string.cancel, (new ExitDialogListener(this)))
                    .setPositiveButton(R.string.setting, (new LocationSettingsClickListener(this)))
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Submits an UpgradeCheckTask unless a transfer is running. Because the executor has one
     * thread, repeated requests run one after another rather than at the same time.
     */
    private void checkUpdate() {
        if (!upgradeRunning)
            executor.execute(new UpgradeCheckTask(this));
    }

    /**
     * Strips the dots from both versions and compares them as integers: a device at "1.0.5" (105)
     * against a latest version of "1.1.0" (110) needs an upgrade. A latestVersion that is not made
     * of digits and dots throws NumberFormatException to the caller.
     */
    final boolean isUpgradeNeeded() {
        int latest = Integer.parseInt(DensityUtil.latestVersion.replaceAll("\\.", "").trim());
        return remoteVersion < latest;
    }

    /**
     * Downloads the firmware file, then announces it with SETUP_UPGRADE_START carrying the file
     * length and its CRC as hex converted by DensityUtil.hexToChars. The device's ';' reply with
     * value 1 then starts the pack transfer in handleReply. A failed download is only logged.
     */
    final void startUpgrade() {
        boolean result = DensityUtil.download(DensityUtil.upgradeUrl, "/data/data/com.solnolix.momentconsole2/upgrade.xml");
        if (result) {
            String upgradeSizeHex = Long.toHexString(new File("/data/data/com.solnolix.momentconsole2/upgrade.xml").length());
            String crc32 = DensityUtil.fileCrc("/data/data/com.solnolix.momentconsole2/upgrade.xml");
            // Each hex string is left-padded to an even length, so a 1000-byte file gives "3e8",
            // padded to "03e8". Anything longer than 8 hex digits aborts before upgradeRunning is
            // set.
            if (upgradeSizeHex.length() % 2 != 0) upgradeSizeHex = "0" + upgradeSizeHex;
            if (crc32.length() % 2 != 0) crc32 = "0" + crc32;
            if (upgradeSizeHex.length() > 8 || crc32.length() > 8) {
                log("wrong crc length.crc=" + crc32 + ",len=" + upgradeSizeHex);
                return;
            }
            String commandText = DensityUtil.hexToChars(upgradeSizeHex) + DensityUtil.hexToChars(crc32);
            upgradeRunning = true;
            sendCommandText(buildCommandText(SetupCommand.SETUP_UPGRADE_START, commandText));
        } else {
            log("download upgrade file error.");
        }
    }


    /**
     * Each label is (level - centerLevel) / 2, with a '+' only above center. Integer division
     * truncates toward zero, so with centerLevel 11, level 7 reads "-2 dB", level 13 reads "+1
     * dB", and levels 10 and 11 both read "0 dB".
     */
    final void updateBandLabels() {
        band1Label.setText((levelFor(eqBar1.getProgress()) > centerLevel ? ("+" + (levelFor(eqBar1.getProgress()) - centerLevel) / 2) : ((levelFor(eqBar1.getProgress()) - centerLevel) / 2)) + " dB");
        band2Label.setText((levelFor(eqBar2.getProgress()) > centerLevel ? ("+" + (levelFor(eqBar2.getProgress()) - centerLevel) / 2) : ((levelFor(eqBar2.getProgress()) - centerLevel) / 2)) + " dB");
        band3Label.setText((levelFor(eqBar3.getProgress()) > centerLevel ? ("+" + (levelFor(eqBar3.getProgress()) - centerLevel) / 2) : ((levelFor(eqBar3.getProgress()) - centerLevel) / 2)) + " dB");
        band4Label.setText((levelFor(eqBar4.getProgress()) > centerLevel ? ("+" + (levelFor(eqBar4.getProgress()) - centerLevel) / 2) : ((levelFor(eqBar4.getProgress()) - centerLevel) / 2)) + " dB");
        band5Label.setText((levelFor(eqBar5.getProgress()) > centerLevel ? ("+" + (levelFor(eqBar5.getProgress()) - centerLevel) / 2) : ((levelFor(eqBar5.getProgress()) - centerLevel) / 2)) + " dB");
        band6Label.setText((levelFor(eqBar6.getProgress()) > centerLevel ? ("+" + (levelFor(eqBar6.getProgress()) - centerLevel) / 2) : ((levelFor(eqBar6.getProgress()) - centerLevel) / 2)) + " dB");
        band7Label.setText((levelFor(eqBar7.getProgress()) > centerLevel ? ("+" + (levelFor(eqBar7.getProgress()) - centerLevel) / 2) : ((levelFor(eqBar7.getProgress()) - centerLevel) / 2)) + " dB");
    }


    // Clears the dialog's internal showing flag so that a button click does not dismiss it
    void hideDialogShowing(AlertDialog dialog) {
        try {
            // mShowing is looked up on the direct superclass of the dialog's runtime class, which
            // is Dialog for a plain AlertDialog. Any failure, such as the field not being found,
            // is only printed.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes hideDialogShowing by writing true to the same field, with the same lookup rule and
     * error handling, so the dialog is treated as showing again.
     */
    void restoreDialogShowing(AlertDialog dialog) {
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes by create_time, the unique key set at insert time. An unknown time deletes nothing.
     */
    void deletePreset(String presetTime) {
        database = SQLiteDatabase.openOrCreateDatabase("/data/data/com.solnolix.momentconsole2/equalizer.db", null);
        String sql = "delete from equalizer where create_time=?";
        try {
            database.execSQL(sql, new Object[]{presetTime});
        } catch (Exception e) {
            log("insert exception[" + e.getMessage() + "]");
            database.close();
        }
        database.close();
    }

    /**
     * Keeps one entry per address. An existing entry whose prefix equals key is removed,
     * key.trim() + "||" + value is added, and the set is written back to prefs only when add
     * reports a change. A null key or value is ignored. The match uses key as given, while the
     * stored prefix is trimmed.
     */
    void saveMacEntry(String key, String value) {
        if (value == null || key == null)
            return;
        Iterator<String> iterator = savedMacs.iterator();
        String mac = "";
        while (iterator.hasNext()) {
            mac = iterator.next();
            if (key.equals(mac.substring(0, mac.indexOf("||")))) {
                savedMacs.remove(mac);
                break;
            }
        }


        if (savedMacs.add(key.trim() + "||" + value)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("mac-address").apply();
            editor.putStringSet("mac-address", savedMacs).apply();
        }
    }

    /**
     * Moves the bars back to the bandValues snapshot and restores styleText as the shown name,
     * undoing unsaved edits. Nothing is sent to the device.
     */
    final void applyBandValues() {
        eqBar1.setProgress(bandValues[0]);
        eqBar2.setProgress(bandValues[1]);
        eqBar3.setProgress(bandValues[2]);
        eqBar4.setProgress(bandValues[3]);
        eqBar5.setProgress(bandValues[4]);
        eqBar6.setProgress(bandValues[5]);
        eqBar7.setProgress(bandValues[6]);
        styleNameText.setText(styleText);
        updateBandLabels();
    }

    /**
     * Moves the bars and sets bandValues from a preset's string bands, then refreshes the labels.
     * A non-numeric band throws NumberFormatException partway through, after the earlier bars have
     * already moved. Nothing is sent to the device.
     */
    void applyPreset(SettingsData preset) {
        if (preset == null)
            return;
        eqBar1.setProgress(Integer.parseInt(preset.getBand1()));
        eqBar2.setProgress(Integer.parseInt(preset.getBand2()));
        eqBar3.setProgress(Integer.parseInt(preset.getBand3()));
        eqBar4.setProgress(Integer.parseInt(preset.getBand4()));
        eqBar5.setProgress(Integer.parseInt(preset.getBand5()));
        eqBar6.setProgress(Integer.parseInt(preset.getBand6()));
        eqBar7.setProgress(Integer.parseInt(preset.getBand7()));
        bandValues[0] = Integer.parseInt(preset.getBand1());
        bandValues[1] = Integer.parseInt(preset.getBand2());
        bandValues[2] = Integer.parseInt(preset.getBand3());
        bandValues[3] = Integer.parseInt(preset.getBand4());
        bandValues[4] = Integer.parseInt(preset.getBand5());
        bandValues[5] = Integer.parseInt(preset.getBand6());
        bandValues[6] = Integer.parseInt(preset.getBand7());
        updateBandLabels();
    }

    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Frames a command that has no arguments; code 1, for example, gives "o11pt".
     */
    String buildCommandText(SetupCommand cmdName) {
        return buildCommandText(cmdName, "");
    }


    // Setup command frame: "o" + length + code + args + "pt"
    String buildCommandText(SetupCommand cmd, String args) {
        // The length digit counts the code character plus args, written as (char)(n + 0x30): code
        // 6 with args "X" gives "o26Xpt". A code outside 0 to SETUP_MAX - 1 yields just "opt", and
        // null args count as empty. Lengths of ten or more produce non-digit characters, which
        // parseRxBuffer reads back by the same offset.
        String text = "o";
        if (args == null)
            args = "";
        if (cmd.getCode() >= 0 && cmd.getCode() < SetupCommand.SETUP_MAX.getCode()) {
            text = text + ((char) (args.length() + 1 + 0x30));
            text = text + ((char) (cmd.getCode() + 0x30));
            text += args;
        }
        text += "pt";
        return text;
    }

    /**
     * Builds a one-character event frame, with the code written as (char)(code + 0x30); code 3,
     * for example, gives "  m13nt  ". Codes that are not strictly between ENAME_INVALID and
     * ENAME_EVENTMAX return an empty string.
     */
    String eventText(EventName evt) {
        String result = "";
        if (EventName.ENAME_INVALID.getCode() >= evt.getCode() || evt.getCode() >= EventName.ENAME_EVENTMAX.getCode())
            return result;
        result = "  m1";
        result = result + ((char) (evt.getCode() + 0x30));
        result = result + "nt  ";
        return result;
    }

    /**
     * Builds the progress dialog on the first call, with packCount as its maximum and no way to
     * cancel it, then moves the ring to current. packCount must be set before that first call,
     * because the maximum is read only when the dialog is created. Once current equals packCount,
     * a DismissProgressRunnable is posted to run 500 ms later.
     */
    void showUpgradeProgress(int current) {
        if (syncDialog == null || !syncDialog.isShowing()) {
            if (syncDialog != null && syncDialog.isShowing()) {
                syncDialog.dismiss();
                syncDialog = null;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            View parent = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_sync_video, pager, false);
            progressView = (CircleProgress) parent.findViewById(R.id.circle_progress);
            syncMessageText = (TextView) parent.findViewById(R.id.sync_video_message);
            syncMessageText.setText(getString(R.string.upgrade_message));
            progressView.setProgress(0);
            progressView.setMax(packCount);
            syncDialog = builder.setOnKeyListener((new BackKeyConsumer(this)))
                    .setCancelable(false)
                    .create();
            syncDialog.setCanceledOnTouchOutside(false);
            Window window = syncDialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            syncDialog.show();
            window.setContentView(parent);
        }
        if (progressView != null && syncMessageText != null) {
            progressView.setProgress(current);
            if (current == packCount) {
                mainHandler.postDelayed((new DismissProgressRunnable(this)), 500);
            }
        }
    }


    /**
     * Connection callbacks, attached to the connection in initBluetooth.
     */
    private OnServicesReadyListener servicesListener = new ServiceDiscoverListener(this);
    private OnGattDisconnectedListener gattDisconnectedListener = new BtDisconnectListener(this);
    private OnGattConnectedListener gattConnectedListener = new BtConnectListener(this);
    private CharacteristicListener characteristicListener = new GattCallbackListener(this);


    // Packet setting one EQ band: "  m2" + event code + level + "nt  "
    private byte[] buildSetLevelPacket(EventName evt, boolean isEvent) {

        // Byte 4 carries the event code and byte 5 carries the bar's raw progress plus 0x30, not
        // the level from levelFor, so progress 3 becomes 0x33. The other eight bytes are fixed
        // framing. Codes below 0x81 return ten zero bytes, and codes above 0x87 leave bytes 4 and
        // 5 at zero.
        byte result[] = new byte[10];
        if (evt.getCode() < 0x81)
            return result;
        result[0] = (byte) 0x20;
        result[1] = (byte) 0x20;
        result[2] = (byte) 0x6D;
        result[3] = (byte) 0x32;
        result[6] = (byte) 0x6E;
        result[7] = (byte) 0x74;
        result[8] = (byte) 0x20;
        result[9] = (byte) 0x20;
        switch (evt.getCode()) {
            case 0x81:
                result[4] = (byte) 0x81;
                result[5] = (byte) (eqBar1.getProgress() + 0x30);
                break;
            case 0x82:
                result[4] = (byte) 0x82;
                result[5] = (byte) (eqBar2.getProgress() + 0x30);
                break;
            case 0x83:
                result[4] = (byte) 0x83;
                result[5] = (byte) (eqBar3.getProgress() + 0x30);
                break;
            case 0x84:
                result[4] = (byte) 0x84;
                result[5] = (byte) (eqBar4.getProgress() + 0x30);
                break;
            case 0x85:
                result[4] = (byte) 0x85;
                result[5] = (byte) (eqBar5.getProgress() + 0x30);
                break;
            case 0x86:
                result[4] = (byte) 0x86;
                result[5] = (byte) (eqBar6.getProgress() + 0x30);
                break;
            case 0x87:
                result[4] = (byte) 0x87;
                result[5] = (byte) (eqBar7.getProgress() + 0x30);
                break;
        }

        return result;
    }


    /**
     * Finds each style's band array by the resource name "style_" + the lower-cased type. "R&B"
     * and "Hip-Hop" map to style_rb and style_hiphop because '&' and '-' are not allowed in
     * resource names. A missing array is logged and that style gets no entry, yet setupEqPage
     * requires an entry for the first type.
     */
    private void loadStyleValues() {
        int[] values1;
        for (int i = 0; i < equalizerTypes.length; i++) {
            try {
                if (equalizerTypes[i].equals("R&B")) {
                    values1 = getResources().getIntArray(getResources().getIdentifier("style_rb", "array", getPackageName()));
                    styleValues.put(equalizerTypes[i], values1);
                } else if (equalizerTypes[i].equals("Hip-Hop")) {
                    values1 = getResources().getIntArray(getResources().getIdentifier("style_hiphop", "array", getPackageName()));
                    styleValues.put(equalizerTypes[i], values1);
                } else {
                    values1 = getResources().getIntArray(getResources().getIdentifier("style_" + equalizerTypes[i].toLowerCase(), "array", getPackageName()));
                    styleValues.put(equalizerTypes[i], values1);
                }
            } catch (Exception e) {
                log("resource not found >>>>>>style_" + equalizerTypes[i].toLowerCase());
            }

        }
    }


    private void readScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

    }

    /**
     * Fills navItems in pager order before selecting the item for currentPage. The five nav items
     * and the change-password button are routed to this activity's onClick.
     */
    private void setupNavigation() {
        homeNav = (LinearLayout) findViewById(R.id.nav_home);
        controlsNav = (LinearLayout) findViewById(R.id.nav_controls);
        equalizerNav = (LinearLayout) findViewById(R.id.nav_equalizer);
        profileNav = (LinearLayout) findViewById(R.id.nav_profile);
        setupNav = (LinearLayout) findViewById(R.id.nav_setup);
        bomParent = (LinearLayout) findViewById(R.id.main_bom_parent);
        helpParent = (LinearLayout) findViewById(R.id.main_help_parent);
        videoControlParent = (LinearLayout) findViewById(R.id.video_control_parent);
        setupBomParent = (LinearLayout) findViewById(R.id.setup_bom_parent);
        btNameEdit = (EditText) findViewById(R.id.setup_change_bt_name_edit);
        btNameButton = (TextView) findViewById(R.id.setup_change_bt_name_btn);
        changePwdButton = (TextView) findViewById(R.id.setup_change_admin_pwd_btn);
        btNameButton.setOnClickListener(new BtNameClickListener(this));
        emailLink = (ImageView) findViewById(R.id.link_email);
        facebookLink = (ImageView) findViewById(R.id.link_facebook);
        infosLink = (ImageView) findViewById(R.id.link_infos);
        navItems[0] = homeNav;
        navItems[1] = controlsNav;
        navItems[2] = equalizerNav;
        navItems[3] = profileNav;
        navItems[4] = setupNav;


        homeNav.setOnClickListener(this);
        controlsNav.setOnClickListener(this);
        equalizerNav.setOnClickListener(this);
        profileNav.setOnClickListener(this);
        setupNav.setOnClickListener(this);
        changePwdButton.setOnClickListener(this);
        setExclusiveSelected(navItems[currentPage], navItems, true);
        emailLink.setOnClickListener((new EmailClickListener(this)));
        facebookLink.setOnClickListener( (new FacebookClickListener(this)));
        infosLink.setOnClickListener( (new WebsiteClickListener(this)));


    }

    /**
     * The add button starts in the focus color. onStopTracking and matchStyle later switch it
     * between the focus and base colors to show whether the equalizer has unsaved edits.
     */
    private void setupTopBar() {
        eqSwitch = (SwitchView) findViewById(R.id.sv_eq_switch);
        editButton = (TextView) findViewById(R.id.button_edit);
        addButton = (TextView) findViewById(R.id.button_add);
        topBarLogo = (TextView) findViewById(R.id.top_bar_logo);
        prevButton = (TextView) findViewById(R.id.button_preve);
        eqSwitch.setOnClickListener(this);
        addButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        topBarLogo.setOnClickListener(this);
        eqSwitch.setOnStateChangedListener(eqSwitchListener);
        addButton.setTextColor(getResources().getColor(R.color.menu_home_focus_text_color));
        prevButton.setOnClickListener(new FlipperToggleClickListener(this));
    }

    /**
     * Prefills the field with the preset's filename and puts the cursor at its end. A null
     * filename shows as the text "null" with the cursor left at the start. The OK listener
     * receives the preset to rename.
     */
    void showEditPresetDialog(final SettingsData preset) {
        if (preset == null)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        EditText presetName = new EditText(MainActivity.this);
        builder.setView(presetName)
                .setNegativeButton("Cancel", new CancelRenameProfileClickListener(this, presetName))
                .setPositiveButton("OK", new RenameProfileClickListener(this, presetName, preset));
        renameProfileDialog = builder.create();
        renameProfileDialog.show();
        presetName.setText("" + preset.getFilename());
        presetName.requestFocus();
        showKeyboard(presetName);
        if (preset.getFilename() != null) {
            presetName.setSelection(preset.getFilename().length());
        }
    }

    /**
     * setupSwipeMenu creates profileAdapter, so it must run before setItems. presets is reloaded
     * from the database here.
     */
    private void setupProfilePage(View parent) {
        swipeMenuList = (SwipeMenuListView) parent.findViewById(R.id.mMenuListView);
        setupSwipeMenu();
        presets = loadPresets();
        profileAdapter.setItems(presets);
    }

    private void setupSwipeMenu() {
        profileAdapter = new ProfileListAdapter(this);
        swipeMenuList.setAdapter(profileAdapter);
        SwipeMenuCreatorImpl creator = (new SwipeMenuCreatorImpl(this));
        swipeMenuList.setMenuCreator(creator);
        swipeMenuList.setOnMenuItemClickListener((new SwipeMenuItemClickListener(this)));
        swipeMenuList.setOnSwipeListener((new SwipeMenuStateListener(this)));
        swipeMenuList.setOnItemLongClickListener((new ItemLongClickListener(this)));
        swipeMenuList.setOnItemClickListener((new ItemClickListener(this)));
    }

    /**
     * The suggested name is profilePrefix plus one more than the current preset count, with the
     * cursor placed after it.
     */
    private void showAddPresetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        EditText presetName = new EditText(MainActivity.this);
        builder.setView(presetName)
                .setNegativeButton("Cancel", new CancelSaveClickListener(this, presetName))
                .setPositiveButton("OK", new SaveProfileClickListener(this, presetName));
        addPresetDialog = builder.create();
        addPresetDialog.show();
        presetName.setText(profilePrefix + (presets.size() + 1));
        presetName.requestFocus();
        showKeyboard(presetName);
        presetName.setSelection((profilePrefix + (presets.size() + 1)).length());
    }

    /**
     * sourceMenus is filled as 0 Bluetooth, 1 aux and 2 optical, the order the device reports use.
     * The show menu's text becomes the volume label, and blankText is the spot where showVolume
     * animates the level. A long press on the Bluetooth source goes to
     * DisconnectLongClickListener.
     */
    private void setupControlsPage(View parent) {
        muteMenu = (MenuView) parent.findViewById(R.id.menu_mute);
        dtsMenu = (MenuView) parent.findViewById(R.id.menu_dts);
        auxMenu = (MenuView) parent.findViewById(R.id.menu_aux);
        btMenu = (MenuView) parent.findViewById(R.id.menu_bt);
        optMenu = (MenuView) parent.findViewById(R.id.menu_opt);
        showMenu = (MenuView) parent.findViewById(R.id.menu_show);
        blankText = (TextView) parent.findViewById(R.id.menu_blank);
        volumeMenuText = (TextView) (showMenu.findViewById(R.id.menu_view_text));
        volumeMenuText.setText(getString(R.string.str_vol));
        volumeMenuText.setBackground(getResources().getDrawable(R.drawable.menu_label));
        blankText.setText("");
        bassAddButton = (ImageView) parent.findViewById(R.id.controls_bass_add);
        bassMinusButton = (ImageView) parent.findViewById(R.id.controls_bass_minus);
        trebleAddButton = (ImageView) parent.findViewById(R.id.controls_treble_add);
        trebleMinusButton = (ImageView) parent.findViewById(R.id.controls_treble_minus);
        echoAddButton = (ImageView) parent.findViewById(R.id.controls_echo_add);
        echoMinusButton = (ImageView) parent.findViewById(R.id.controls_echo_minus);
        bassValueText = (TextView) parent.findViewById(R.id.controls_bass_value);
        trebleValueText = (TextView) parent.findViewById(R.id.controls_treble_value);
        echoValueText = (TextView) parent.findViewById(R.id.controls_echo_value);
        sourceMenus[1] = auxMenu;
        sourceMenus[0] = btMenu;
        sourceMenus[2] = optMenu;
        muteMenu.setListener(this);
        dtsMenu.setListener((this));
        auxMenu.setListener((this));
        btMenu.setListener((this));
        optMenu.setListener((this));
        bassAddButton.setOnClickListener(audioControlListener);
        bassMinusButton.setOnClickListener(audioControlListener);
        trebleAddButton.setOnClickListener(audioControlListener);
        trebleMinusButton.setOnClickListener(audioControlListener);
        echoAddButton.setOnClickListener(audioControlListener);
        echoMinusButton.setOnClickListener(audioControlListener);
        btMenu.setOnLongClickListener(new DisconnectLongClickListener(this));
    }

    private void setupEqStyleMenus(View parent) {
        MenuView karaokeMenu = (MenuView) parent.findViewById(R.id.menu_karaoke);
        MenuView movieMenu = (MenuView) parent.findViewById(R.id.menu_movie);
        MenuView musicMenu = (MenuView) parent.findViewById(R.id.menu_music);
        MenuView nightMenu = (MenuView) parent.findViewById(R.id.menu_night);
        karaokeMenu.setListener(this);
        movieMenu.setListener(this);
        musicMenu.setListener(this);
        nightMenu.setListener(this);

        eqStyleMenus[0] = karaokeMenu;
        eqStyleMenus[1] = movieMenu;
        eqStyleMenus[2] = musicMenu;
        eqStyleMenus[3] = nightMenu;
    }

    /**
     * Reads totalLevels and derives centerLevel, then puts the first built-in style on the bars.
     * bandValues is copied from the bars rather than from the array, so any clamping by a bar's
     * maximum is kept in the snapshot. eqDirty starts false, so the first click away raises no
     * warning.
     */
    private void setupEqPage(View parent) {
        totalLevels = getResources().getInteger(R.integer.equalizer_seekbar_total_level);
        centerLevel = totalLevels / 2 + 1;
        stylePanel = (LinearLayout) parent.findViewById(R.id.style_parent);
        styleNameText = (TextView) parent.findViewById(R.id.style_name);
        stylePanel.setOnClickListener(this);
        eqBar1 = (VerticalSeekBar) parent.findViewById(R.id.equa_style_vsb1);
        eqBar2 = (VerticalSeekBar) parent.findViewById(R.id.equa_style_vsb2);
        eqBar3 = (VerticalSeekBar) parent.findViewById(R.id.equa_style_vsb3);
        eqBar4 = (VerticalSeekBar) parent.findViewById(R.id.equa_style_vsb4);
        eqBar5 = (VerticalSeekBar) parent.findViewById(R.id.equa_style_vsb5);
        eqBar6 = (VerticalSeekBar) parent.findViewById(R.id.equa_style_vsb6);
        eqBar7 = (VerticalSeekBar) parent.findViewById(R.id.equa_style_vsb7);
        band1Label = (TextView) parent.findViewById(R.id.equa_style_bom_txt1);
        band2Label = (TextView) parent.findViewById(R.id.equa_style_bom_txt2);
        band3Label = (TextView) parent.findViewById(R.id.equa_style_bom_txt3);
        band4Label = (TextView) parent.findViewById(R.id.equa_style_bom_txt4);
        band5Label = (TextView) parent.findViewById(R.id.equa_style_bom_txt5);
        band6Label = (TextView) parent.findViewById(R.id.equa_style_bom_txt6);
        band7Label = (TextView) parent.findViewById(R.id.equa_style_bom_txt7);
        eqBar1.setOnSeekBarChangeListener(this);
        eqBar2.setOnSeekBarChangeListener(this);
        eqBar3.setOnSeekBarChangeListener(this);
        eqBar4.setOnSeekBarChangeListener(this);
        eqBar5.setOnSeekBarChangeListener(this);
        eqBar6.setOnSeekBarChangeListener(this);
        eqBar7.setOnSeekBarChangeListener(this);
        eqBar1.setTrackListener(this);
        eqBar2.setTrackListener(this);
        eqBar3.setTrackListener(this);
        eqBar4.setTrackListener(this);
        eqBar5.setTrackListener(this);
        eqBar6.setTrackListener(this);
        eqBar7.setTrackListener(this);
        band1Level = computeStep(getResources().getInteger(R.integer.compressor_vsb1_min), getResources().getInteger(R.integer.compressor_vsb1_max));
        band2Level = computeStep(getResources().getInteger(R.integer.compressor_vsb2_min), getResources().getInteger(R.integer.compressor_vsb2_max));
        band3Level = computeStep(getResources().getInteger(R.integer.compressor_vsb3_min), getResources().getInteger(R.integer.compressor_vsb3_max));
        band4Level = computeStep(getResources().getInteger(R.integer.compressor_vsb4_min), getResources().getInteger(R.integer.compressor_vsb4_max));
        band5Level = computeStep(getResources().getInteger(R.integer.compressor_vsb5_min), getResources().getInteger(R.integer.compressor_vsb5_max));
        band6Level = computeStep(getResources().getInteger(R.integer.compressor_vsb6_min), getResources().getInteger(R.integer.compressor_vsb6_max));
        band7Level = computeStep(getResources().getInteger(R.integer.compressor_vsb7_min), getResources().getInteger(R.integer.compressor_vsb7_max));

        styleNameText.setText(equalizerTypes[0]);
        styleText = equalizerTypes[0];
        eqBar1.setProgress(styleValues.get(equalizerTypes[0])[0]);
        eqBar2.setProgress(styleValues.get(equalizerTypes[0])[1]);
        eqBar3.setProgress(styleValues.get(equalizerTypes[0])[2]);
        eqBar4.setProgress(styleValues.get(equalizerTypes[0])[3]);
        eqBar5.setProgress(styleValues.get(equalizerTypes[0])[4]);
        eqBar6.setProgress(styleValues.get(equalizerTypes[0])[5]);
        eqBar7.setProgress(styleValues.get(equalizerTypes[0])[6]);
        bandValues[0] = eqBar1.getProgress();
        bandValues[1] = eqBar2.getProgress();
        bandValues[2] = eqBar3.getProgress();
        bandValues[3] = eqBar4.getProgress();
        bandValues[4] = eqBar5.getProgress();
        bandValues[5] = eqBar6.getProgress();
        bandValues[6] = eqBar7.getProgress();
        eqDirty = false;
        updateBandLabels();
    }

    /**
     * Toggles the soft input, then asks it to show for view.
     */
    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            imm.showSoftInput(view, 0);
        }
    }

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * The popup is half the screen wide and 80% of it high. For the first mic it is shifted left
     * by popupWidth minus half the spinner width: a 1080 px screen and a 200 px spinner give -(540
     * - 100) = -440. The list opens scrolled to the current index. A popup that is already showing
     * is left alone.
     */
    private void showMicSelect(final int index) {
        if (micPopup == null || !micPopup.isShowing()) {
            int popupWidth = screenWidth / 2;
            int popupHeight = screenHeight * 8 / 10;
            try {
                View parent = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_dialog_mic_select, pager, false);
                ListView list = (ListView) parent.findViewById(R.id.list);
                list.setAdapter(micAdapter);
                list.setOnItemClickListener((new MicSelectListener(this, index)));
                list.setSelection(index == 0 ? mic1Index : mic2Index);
                micPopup = new PopupWindow(parent, popupWidth, popupHeight);
                micPopup.setOutsideTouchable(true);
                micPopup.setBackgroundDrawable(new BitmapDrawable());
                micPopup.showAsDropDown(index == 0 ? mic1Text : mic2Text, index == 0 ? -(popupWidth - (int) getResources().getDimension(R.dimen.setup_mic_spinner_width) / 2) : 0, 5);
                micPopup.setTouchInterceptor((new DropdownTouchListener(this)));
            } catch (Exception e) {
                log("showMicSelectDialog catch error[" + e.getMessage() + "]");
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts the granted permissions and requests the whole array when even one is missing. An
     * exception is only logged.
     */
    private void checkPermissions() {
        int count = 0;
        try {
            for (int i = 0; i < permissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(this, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                    count++;
                }
            }
            if (count != permissions.length) {
                ActivityCompat.requestPermissions(this, permissions, verifyPermissionsRequestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log("verifyPermissions error[" + e.getMessage() + "]");
        }
    }

    /**
     * Each row layout must hold plus, value, label and minus at child indices 0 to 3. The tags
     * number the rows from 1 (max volume) to 5 (echo), so the ten buttons can share
     * stepperListener. The mic list starts from the mic_list resource until a '2' reply replaces
     * it.
     */
    private void setupSetupPage(View parent) {
        mic1Text = (TextView) parent.findViewById(R.id.mic1_text);
        mic2Text = (TextView) parent.findViewById(R.id.mic2_text);
        mic1Text.setOnClickListener(this);
        mic2Text.setOnClickListener(this);
        micNames = getResources().getStringArray(R.array.mic_list);
        micAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner, micNames);
        versionText = (TextView) parent.findViewById(R.id.version_info);
        maxVolumeRow = (RelativeLayout) parent.findViewById(R.id.setup_set_max_volume_parent);
        setMaxVolumeBtn = (TextView) parent.findViewById(R.id.setup_btn_set_max_volume);
        resetAudioBtn = (TextView) parent.findViewById(R.id.setup_btn_reset_audio_settings);
        volumeRow = (RelativeLayout) parent.findViewById(R.id.setup_volume_parent);
        bassRow = (RelativeLayout) parent.findViewById(R.id.setup_bass_parent);
        trebleRow = (RelativeLayout) parent.findViewById(R.id.setup_treble_parent);
        echoRow = (RelativeLayout) parent.findViewById(R.id.setup_echo_parent);
        maxVolumePlus = (ImageView) (maxVolumeRow.getChildAt(0));
        maxVolumeValue = (TextView) (maxVolumeRow.getChildAt(1));
        maxVolumeValue.setText(String.format(Locale.getDefault(), "%s", 32));
        TextView maxVolumeLabel = (TextView) (maxVolumeRow.getChildAt(2));
        maxVolumeLabel.setText(getString(R.string.setup_settings_max_volume));
        maxVolumeMinus = (ImageView) (maxVolumeRow.getChildAt(3));
        maxVolumePlus.setTag("setupPlus1");
        maxVolumeMinus.setTag("setupMinus1");

        volumePlus = (ImageView) (volumeRow.getChildAt(0));
        volumeValue = (TextView) (volumeRow.getChildAt(1));
        TextView volumeLabel = (TextView) (volumeRow.getChildAt(2));
        volumeLabel.setText(getString(R.string.setup_volume));
        volumeMinus = (ImageView) (volumeRow.getChildAt(3));
        volumePlus.setTag("setupPlus2");
        volumeMinus.setTag("setupMinus2");

        bassPlus = (ImageView) (bassRow.getChildAt(0));
        bassValue = (TextView) (bassRow.getChildAt(1));
        TextView bassLabel = (TextView) (bassRow.getChildAt(2));
        bassLabel.setText(getString(R.string.setup_bass));
        bassMinus = (ImageView) (bassRow.getChildAt(3));
        bassPlus.setTag("setupPlus3");
        bassMinus.setTag("setupMinus3");

        treblePlus = (ImageView) (trebleRow.getChildAt(0));
        trebleValue = (TextView) (trebleRow.getChildAt(1));
        TextView trebleLabel = (TextView) (trebleRow.getChildAt(2));
        trebleLabel.setText(getString(R.string.setup_treble));
        trebleMinus = (ImageView) (trebleRow.getChildAt(3));
        treblePlus.setTag("setupPlus4");
        trebleMinus.setTag("setupMinus4");

        echoPlus = (ImageView) (echoRow.getChildAt(0));
        echoValue = (TextView) (echoRow.getChildAt(1));
        TextView echoLabel = (TextView) (echoRow.getChildAt(2));
        echoLabel.setText(getString(R.string.setup_echo));
        echoMinus = (ImageView) (echoRow.getChildAt(3));
        echoPlus.setTag("setupPlus5");
        echoMinus.setTag("setupMinus5");
        refreshSetupValues();
        soundBarSwitch = (SwitchView) parent.findViewById(R.id.setup_sound_bar_switch);
        soundBarSwitch.setOnStateChangedListener((new SoundBarToggleListener(this)));
        defaultAudioSwitch = (SwitchView) parent.findViewById(R.id.setup_set_def_audio_settings_switch);
        defaultAudioSwitch.setOnStateChangedListener((new DefaultAudioToggle(this)));
        setMaxVolumeBtn.setOnClickListener(this);
        resetAudioBtn.setOnClickListener(this);
        maxVolumePlus.setOnClickListener(stepperListener);
        volumePlus.setOnClickListener(stepperListener);
        bassPlus.setOnClickListener(stepperListener);
        treblePlus.setOnClickListener(stepperListener);
        echoPlus.setOnClickListener(stepperListener);
        maxVolumeMinus.setOnClickListener(stepperListener);
        volumeMinus.setOnClickListener(stepperListener);
        bassMinus.setOnClickListener(stepperListener);
        trebleMinus.setOnClickListener(stepperListener);
        echoMinus.setOnClickListener(stepperListener);
    }

    /**
     * Defaults used until a '0' reply arrives. refreshSetupValues shows bass and treble minus 10,
     * so the starting 10 reads as 0.
     */
    int maxVolume = 32;
    int volumeLevel = 32;
    int bassLevel = 10;
    int trebleLevel = 10;
    int echoLevel = 9;

    final void refreshSetupValues() {
        maxVolumeValue.setText(String.format(Locale.getDefault(), "%s", maxVolume));
        volumeValue.setText(String.format(Locale.getDefault(), "%s", volumeLevel));
        bassValue.setText(String.format(Locale.getDefault(), "%s", (bassLevel - 10)));
        trebleValue.setText(String.format(Locale.getDefault(), "%s", (trebleLevel - 10)));
        echoValue.setText(String.format(Locale.getDefault(), "%s", echoLevel));
    }

    /**
     * Every page is configured before it is added. Setup is added before help, so pager index 4 is
     * setup and index 5 is help. Swiping is turned off, so only code changes pages.
     */
    private void setupViewPager() {
        pager = (NoScrollViewPager) findViewById(R.id.mViewpager);

        View page1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.page_home, pager, false);
        View page2 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.page_controls, pager, false);
        View page3 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.page_equalizer, pager, false);
        View page4 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.page_profile, pager, false);
        View page5 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.page_help, pager, false);
        View page6 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.page_setup, pager, false);
        setupEqStyleMenus(page1);
        setupControlsPage(page2);
        setupEqPage(page3);
        setupProfilePage(page4);
        setupHelpPage(page5);
        setupSetupPage(page6);
        pageViews.add(page1);
        pageViews.add(page2);
        pageViews.add(page3);
        pageViews.add(page4);
        // This order is what makes currentPage 4 the setup page and 5 the help page.
        pageViews.add(page6);
        pageViews.add(page5);
        pagerAdapter = new ViewPagerAdapter(pageViews);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new TopBarPageListener(this));
        pager.setCurrentItem(currentPage);
        pager.setNoScroll(true);
    }

    /**
     * Routes clicks from the nav bar, top bar, style panel, mic selectors and setup buttons. Page
     * switches change both currentPage and the pager item.
     */
    @Override
    public void onClick(View view) {
        // On the equalizer page with unsaved bands, every click except add, the style panel and
        // the logo goes to the save warning, which receives the clicked view.
        if (currentPage == 2 && eqDirty && view.getId() != R.id.button_add && view.getId() != R.id.style_parent && view.getId() != R.id.top_bar_logo) {
            showSaveWarningDialog(view);
            return;
        }
        switch (view.getId()) {
            case R.id.nav_home:
                setExclusiveSelected(view, navItems, true);
                currentPage = 0;
                pager.setCurrentItem(currentPage);
                break;
            case R.id.nav_controls:
                setExclusiveSelected(view, navItems, true);
                currentPage = 1;
                pager.setCurrentItem(currentPage);
                break;
            case R.id.nav_equalizer:
                setExclusiveSelected(view, navItems, true);
                currentPage = 2;
                pager.setCurrentItem(currentPage);
                break;
            case R.id.nav_profile:
                setExclusiveSelected(view, navItems, true);
                currentPage = 3;
                pager.setCurrentItem(currentPage);
                break;
            case R.id.nav_setup:
                // When passwordRequired is set, the dialog is shown and the page stays where it
                // is; the dialog's listener receives the nav view.
                if (currentPage == 4) return;
                if (passwordRequired) {
                    showPasswordDialog(view);
                    return;
                }
                setExclusiveSelected(view, navItems, true);
                currentPage = 4;
                pager.setCurrentItem(currentPage);
                break;
            case R.id.top_bar_logo:
                showDeviceList();
                break;
            case R.id.style_parent:
                showStyleDialog();
                break;
            case R.id.mic1_text:
                showMicSelect(0);
                break;
            case R.id.mic2_text:
                showMicSelect(1);
                break;
            case R.id.setup_btn_set_max_volume:
                // maxVolume travels as one character, maxVolume + 0x30, so 32 is sent as 'P'.
                sendCommandText(buildCommandText(SetupCommand.SETUP_SET_MAX_VOLUME, "" + (char) (maxVolume + 0x30)));
                break;
            case R.id.setup_btn_reset_audio_settings:
                // Four single-character values, each offset by 0x30: the defaults 32, 10, 10 and 9
                // are sent as "P::9".
                sendCommandText(buildCommandText(SetupCommand.SETUP_SET_AUDIO_SETTINGS, ("" + (char) (volumeLevel + 0x30) + (char) (bassLevel + 0x30) + (char) (trebleLevel + 0x30) + (char) (echoLevel + 0x30))));
                break;
            case R.id.setup_change_admin_pwd_btn:
                showChangePwdDialog();
                break;
            case R.id.button_edit:
                if (editMode) {
                    editMode = false;
                    editButton.setText(getString(R.string.top_button_edit));
                } else {
                    editMode = true;
                    editButton.setText(getString(R.string.top_button_cancel));
                }
                profileAdapter.notifyDataSetChanged();
                break;
            // The add button's meaning depends on the page. On home it opens help (index 5); on
            // the equalizer it raises the save warning only if dirty; on profile it adds a preset;
            // on setup it starts an update check.
            case R.id.button_add:
                if (currentPage == 0) {
                    currentPage = 5;
                    pager.setCurrentItem(currentPage);
                } else if (currentPage == 2) {
                    if (eqDirty)
                        showSaveWarningDialog(view);
                } else if (currentPage == 3) {
                    showAddPresetDialog();
                } else if (currentPage == 4) {
                    checkUpdate();
                    showToast(getString(R.string.check_for_update), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * Cancels the previous toast first, so rapid calls show only the newest message in the custom
     * layout.
     */
    void showToast(String text, int duration) {
        if (toast != null)
            toast.cancel();

        toast = new Toast(getApplicationContext());
        View parent = LayoutInflater.from(getApplicationContext()).inflate(R.layout.toast_layout_normal, pager, false);
        TextView message = (TextView) parent.findViewById(R.id.toast_text);
        toast.setView(parent);

        message.setText(text);
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * Opens the device picker under the top bar. It can be cancelled only once connected, so on
     * start-up the user must pick a device. When disconnected, the list is cleared and a scan is
     * started. Errors are logged and the picker is skipped.
     */
    final void showDeviceList() {
        if (deviceDialog == null || !deviceDialog.isShowing()) {
            // The reference to a dialog that is no longer showing is dropped, and a new dialog is
            // built.
            if (deviceDialog != null) {
                deviceDialog = null;
            }

            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                View parent = LayoutInflater.from(getApplicationContext()).inflate(R.layout.device_list, pager, false);
                deviceListView = (ListView) parent.findViewById(R.id.device_listview);
                deviceListView.setAdapter(deviceAdapter);
                deviceListView.setOnItemClickListener((new DeviceListClickListener(this)));
                if (btConnected)
                    builder.setCancelable(true);
                else
                    builder.setCancelable(false);
                builder.setOnKeyListener((new BackKeyDismissListener(this)));
                deviceDialog = builder.create();

                Window window = deviceDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                int topHeight = ((View) (topBarLogo.getParent())).getHeight();
                // The top bar can report a height of 0 before its first layout, for example when
                // onResume calls this at start-up, so the top_button_sv_height dimension is used
                // instead.
                if (topHeight <= 0)
                    topHeight = getResources().getDimensionPixelSize(R.dimen.top_button_sv_height);
                params.y = topHeight + 5;
                deviceDialog.onWindowAttributesChanged(params);
                deviceDialog.show();
                window.setContentView(parent);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (getResources().getDimension(R.dimen.equalizer_style_dialog_height) + 0.5f));
                log("showDeviceList isBtConnected2=" + btConnected);

                if (connection != null && !btConnected) {
                    deviceAdapter.clear();
                    connection.startScan();
                }
            } catch (Exception e) {
                log("catch error[" + e.getMessage() + "]");
                e.printStackTrace();
            }
        }
    }

    /**
     * position identifies the device row for RenameDeviceClickListener. The field starts empty,
     * with the keyboard raised.
     */
    void showRenameDeviceDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        EditText edit = new EditText(MainActivity.this);
        builder.setView(edit)
                .setNegativeButton("Cancel", new CancelRenameDeviceClickListener(this, edit))
                .setPositiveButton("OK", new RenameDeviceClickListener(this, edit, position));
        renameDeviceDialog = builder.create();
        renameDeviceDialog.show();
        edit.requestFocus();
        showKeyboard(edit);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in stages: leave a help answer list, close the mic popup, then warn once
        // about exiting. The warning sets exitPending and posts ResetFlagTask for 3 seconds later.
        // Only a press while exitPending is still set reaches super.onKeyDown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (!questionListShown) {
                helpFlipper.setOutAnimation((AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_right)));
                helpFlipper.setInAnimation((AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left)));
                helpFlipper.showPrevious();
                questionListShown = true;
                return true;
            }
            if (micPopup != null && micPopup.isShowing()) {
                micPopup.dismiss();
                return true;
            }
            if (!exitPending) {
                exitPending = true;
                Toast.makeText(getApplicationContext(), getString(R.string.exit_warning), Toast.LENGTH_SHORT).show();
                mainHandler.postDelayed((new ResetFlagTask(this)), 3000);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the first entry of grantResults decides success. Any other outcome, including a
     * different request code, shows a toast and opens the system application settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == verifyPermissionsRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            log("grant permission success");
        else {
            log("grant denied");
            showToast(getString(R.string.notifyMsg), Toast.LENGTH_SHORT);
            startActivityForResult(new Intent(Settings.ACTION_APPLICATION_SETTINGS), 11);
        }
    }

    /**
     * Request code 1 is the Bluetooth enable prompt from initBluetooth. Cancel finishes the
     * activity; success runs initBluetooth again and, if still unconnected, shows the picker and
     * starts a scan. Other codes fall through to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_CANCELED) {
                finish();
                return;
            } else if (resultCode == RESULT_OK) {
                initBluetooth();
                if (!btConnected) {
                    showDeviceList();
                    if (connection != null) {
                        connection.startScan();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!backLocked) {
            super.onBackPressed();
        }
    }

    /**
     * Called through SeekBarTrackListener by the vertical bars.
     */
    @Override
    public void onStartTracking(SeekBar seekBar) {
        seeking = true;
    }

    /**
     * Updates one band label, sends that band's packet at once, then recomputes the dirty state.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onStopTracking(SeekBar seekBar) {
        seeking = false;
        // The level only drives the label text; the packet built below carries the raw progress.
        currentLevel = levelFor(seekBar.getProgress());
        log("level>>>>>>>>>" + currentLevel);

        switch (seekBar.getId()) {
            case R.id.equa_style_vsb1:
                band1Label.setText((currentLevel > centerLevel ? ("+" + (currentLevel - centerLevel) / 2) : ((currentLevel - centerLevel) / 2)) + " dB");
                sendData(buildSetLevelPacket(EventName.ENAME_SET_EQ120, true));
                break;
            case R.id.equa_style_vsb2:
                band2Label.setText((currentLevel > centerLevel ? ("+" + (currentLevel - centerLevel) / 2) : ((currentLevel - centerLevel) / 2)) + " dB");
                sendData(buildSetLevelPacket(EventName.ENAME_SET_EQ200, true));
                break;
            case R.id.equa_style_vsb3:
                band3Label.setText((currentLevel > centerLevel ? ("+" + (currentLevel - centerLevel) / 2) : ((currentLevel - centerLevel) / 2)) + " dB");
                sendData(buildSetLevelPacket(EventName.ENAME_SET_EQ500, true));
                break;
            case R.id.equa_style_vsb4:
                band4Label.setText((currentLevel > centerLevel ? ("+" + (currentLevel - centerLevel) / 2) : ((currentLevel - centerLevel) / 2)) + " dB");
                sendData(buildSetLevelPacket(EventName.ENAME_SET_EQ1200, true));
                break;
            case R.id.equa_style_vsb5:
                band5Label.setText((currentLevel > centerLevel ? ("+" + (currentLevel - centerLevel) / 2) : ((currentLevel - centerLevel) / 2)) + " dB");
                sendData(buildSetLevelPacket(EventName.ENAME_SET_EQ3000, true));
                break;
            case R.id.equa_style_vsb6:
                band6Label.setText((currentLevel > centerLevel ? ("+" + (currentLevel - centerLevel) / 2) : ((currentLevel - centerLevel) / 2)) + " dB");
                sendData(buildSetLevelPacket(EventName.ENAME_SET_EQ7500, true));
                break;
            case R.id.equa_style_vsb7:
                band7Label.setText((currentLevel > centerLevel ? ("+" + (currentLevel - centerLevel) / 2) : ((currentLevel - centerLevel) / 2)) + " dB");
                sendData(buildSetLevelPacket(EventName.ENAME_SET_EQ12000, true));
                break;
        }

        // Dirty state is recomputed from all seven bars, so dragging a band back to its saved
        // value clears it again.
        if (eqChanged()) {
            eqDirty = true;
            addButton.setTextColor(getResources().getColor(R.color.menu_home_focus_text_color));
        } else {
            eqDirty = false;
            addButton.setTextColor(getResources().getColor(R.color.seek_bar_base_color));
        }
    }

    /**
     * Home styles and source radios act as groups. Tapping the selected member does nothing;
     * otherwise it becomes the only selected member and its event is queued. Mute and DTS toggle
     * instead. Selection changes even when connection is null; only the sending is skipped.
     */
    @Override
    public void onItemClick(final MenuView menu) {
        if (menu.getIsHome() || menu.getIsRadio()) {
            if (menu.isSelected()) return;
            // menu.isSelected() is false here because of the check above, so the flag passed is
            // true.
            if (menu.getIsHome())
                setExclusiveSelected((View) menu, eqStyleMenus, !menu.isSelected());
            else
                setExclusiveSelected(menu, sourceMenus, !menu.isSelected());
            if (connection != null) {
                switch (menu.getId()) {
                    case R.id.menu_karaoke:
                        sendCommandText(eventText(EventName.ENAME_EQKARAOKE));
                        break;
                    case R.id.menu_movie:
                        sendCommandText(eventText(EventName.ENAME_EQMOVIE));
                        break;
                    case R.id.menu_music:
                        sendCommandText(eventText(EventName.ENAME_EQMUSIC));
                        break;
                    case R.id.menu_night:
                        sendCommandText(eventText(EventName.ENAME_EQNIGHT));
                        break;
                    case R.id.menu_aux:
                        sendCommandText(eventText(EventName.ENAME_SRCAUX));
                        break;
                    case R.id.menu_bt:
                        sendCommandText(eventText(EventName.ENAME_SRCBT));
                        break;
                    case R.id.menu_opt:
                        sendCommandText(eventText(EventName.ENAME_SRCOPTICAL));
                        break;
                }
            }
        } else {
            // Toggle menus flip locally before the command is queued; the device's 'S' report can
            // set them again.
            menu.setSelected(!menu.isSelected());
            if (connection != null) {
                switch (menu.getId()) {
                    case R.id.menu_mute:
                        sendCommandText(eventText(EventName.ENAME_MUTE));
                        break;
                    case R.id.menu_dts:
                        sendCommandText(eventText(EventName.ENAME_SRS));
                        break;
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        log("onStartTrackingTouch>>>>>>>>>>");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        log("onStopTrackingTouch>>>>>>>>>>");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initialisation order matters. styleValues must be loaded before setupViews builds the
        // equalizer page, and the database must exist before the profile page reads from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = getSharedPreferences("com.solnolix.momentconsole.mac-address", Context.MODE_PRIVATE);
        savedMacs = prefs.getStringSet("mac-address", new HashSet<String>());
        equalizerTypes = getResources().getStringArray(R.array.equalizer_type);
        helpQuestions = getResources().getStringArray(R.array.help_questions);
        executor = Executors.newSingleThreadExecutor();
        deviceAdapter = new DeviceListAdapter(this);
        styleAdapter = new StyleListAdapter(this);
        helpAdapter = new HelpListAdapter(this);

        loadStyleValues();
        loadQuestions();
        readScreenSize();
        createDatabaseIfMissing();
        setupViews();
        initBluetooth();
        // Runtime permissions are checked only from API 23, and the GPS prompt runs from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            checkGpsSettings();
        }

        // The queue timer starts last, first firing 100 ms later and then every 100 ms.
        timer.schedule(queueTask, 100, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        log("onDestroy>>>>>>>>>>>");
        destroyed = true;
        if (deviceDialog != null) {
            deviceDialog.dismiss();
            deviceDialog = null;
        }
        // Pending handler work, including upgrade polling and delayed dismissals, is removed so
        // none of it runs after the activity is gone.
        mainHandler.removeCallbacksAndMessages(null);
        if (connection != null) {
            connection.stopScan();
            connection.disconnect();
            connection.release();
        }
        timer.cancel();
        if (executor != null) {
            executor.shutdown();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        log("OnPause>>>>>>>>>>>>>");
        // Only scanning stops on pause; an open link stays up.
        if (connection != null) {
            connection.stopScan();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground without a link reopens the picker, which starts a new
        // scan.
        if (!btConnected) {
            showDeviceList();
        }
    }

    private void setupViews() {
        // Top bar views exist before the pages are built, and the pages exist before the
        // navigation that switches between them.
        setupTopBar();
        setupViewPager();
        setupVoiceButtons();
        setupNavigation();

    }

    /**
     * Creates the equalizer table only when the database file is absent; an existing file is taken
     * as already holding it. create_time is unique and serves as the row key. Every column is
     * text, so band numbers are stored as strings.
     */
    private void createDatabaseIfMissing() {
        if (!(new File("/data/data/com.solnolix.momentconsole2/equalizer.db")).exists()) {
            database = SQLiteDatabase.openOrCreateDatabase("/data/data/com.solnolix.momentconsole2/equalizer.db", null);
            try {
                database.execSQL("create table equalizer (create_time varchar(20) unique,band1 varchar(20),band2 varchar(20),band3 varchar(20),band4 varchar(20),band5 varchar(20),band6 varchar(20),band7 varchar(20),attack varchar(20),release varchar(20),gain varchar(20),threshold varchar(20),width varchar(20),wet varchar(20),dry varchar(20),filename varchar(20) )");
            } catch (Exception e) {
                log("create table exception[" + e.getMessage() + "]");
                database.close();
            }
            database.close();
        }
    }

    /**
     * Shows the volume text in blankText and plays the scale_2 animation on it.
     */
    private void showVolume(String text) {
        blankText.setText(text);
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_2);
        blankText.startAnimation(anim);
    }

    // Finds the built-in style or saved preset matching the current band values
    private void matchStyle() {
        // Built-in styles are checked first, and a match needs all seven values equal; among
        // several, HashMap iteration order decides. Only when none match are saved presets scanned
        // in list order, and a preset match also selects its row. With no match at all, the name
        // becomes the user style and eqDirty is set. The label's previous text is saved in
        // styleText before it changes.
        boolean flag = true;
        String style = "";
        Iterator<String> iterator = styleValues.keySet().iterator();
        String strtmp = "";
        while (iterator.hasNext()) {
            strtmp = iterator.next();
            if (styleValues.get(strtmp)[0] != bandValues[0]) {
                flag = false;
                continue;
            }
            if (styleValues.get(strtmp)[1] != bandValues[1]) {
                flag = false;
                continue;
            }
            if (styleValues.get(strtmp)[2] != bandValues[2]) {
                flag = false;
                continue;
            }
            if (styleValues.get(strtmp)[3] != bandValues[3]) {
                flag = false;
                continue;
            }
            if (styleValues.get(strtmp)[4] != bandValues[4]) {
                flag = false;
                continue;
            }
            if (styleValues.get(strtmp)[5] != bandValues[5]) {
                flag = false;
                continue;
            }
            if (styleValues.get(strtmp)[6] != bandValues[6]) {
                flag = false;
                continue;
            }
            flag = true;
            style = strtmp;
            break;
        }
        if (!flag) {
            for (int i = 0; i < presets.size(); i++) {
                if (Integer.parseInt(((SettingsData) (presets.get(i))).getBand1()) != bandValues[0])
                    continue;

                if (Integer.parseInt(((SettingsData) (presets.get(i))).getBand2()) != bandValues[1])
                    continue;

                if (Integer.parseInt(((SettingsData) (presets.get(i))).getBand3()) != bandValues[2])
                    continue;

                if (Integer.parseInt(((SettingsData) (presets.get(i))).getBand4()) != bandValues[3])
                    continue;

                if (Integer.parseInt(((SettingsData) (presets.get(i))).getBand5()) != bandValues[4])
                    continue;

                if (Integer.parseInt(((SettingsData) (presets.get(i))).getBand6()) != bandValues[5])
                    continue;

                if (Integer.parseInt(((SettingsData) (presets.get(i))).getBand7()) != bandValues[6])
                    continue;

                style = ((SettingsData) (presets.get(i))).getFilename();
                profileAdapter.setSelectedPosition(i);
                presetMatched = true;
                profileAdapter.notifyDataSetChanged();
                break;
            }
        }

        if ("".equals(style)) {
            style = getString(R.string.style_user);
            eqDirty = true;
            addButton.setTextColor(getResources().getColor(R.color.menu_home_focus_text_color));
        }
        log("check eq style>>>>>>>>>" + style);
        styleText = styleNameText.getText().toString();
        styleNameText.setText(style);
    }

    private boolean isMicIndexValid(int index) {
        return micNames != null && index >= 0 && index < micNames.length;
    }

    /**
     * Takes a frame from parseRxBuffer and dispatches on its third character. Values are
     * characters minus 0x30 unless noted, so ':' means 10. datalen is the frame's length digit.
     * Frames shorter than five characters are ignored.
     */
    private void handleReply(String buf) {
        if (buf == null || buf.length() < 5) return;
        int datalen = 0;
        int value = 0;

        datalen = Integer.parseInt("" + (buf.substring(1, 2).getBytes()[0] - 0x30));
        char bufChars[] = buf.toCharArray();
        log("onReceiveReply>>>>>>" + buf + ",data len= " + datalen + ",cmd length= " + buf.length() + "," + DensityUtil.toHex(buf));
        switch (bufChars[2]) {
            case '0':
                // Full-config layout: position 3 max volume, 4 and 5 the mic indices, 6 bass, 7
                // treble, 8 echo, 9 volume, 10 the panel switch and 11 the default-audio switch. A
                // frame of 17 or more characters also carries the setup levels at 12 to 15.
                if (bufChars.length >= 13) {
                    log("QUERY ALL CONFIG>>>>>>>>>");
                    allConfigReceived = true;
                    int temp_vol = bufChars[3] - 0x30;
                    DensityUtil.maxVolumeLimit = temp_vol;
                    maxVolume = DensityUtil.maxVolumeLimit;
                    mic1Index = bufChars[4] - 0x30;
                    mic2Index = bufChars[5] - 0x30;
                    bass = bufChars[6] - 0x30;
                    treble = bufChars[7] - 0x30;
                    echo = bufChars[8] - 0x30;
                    volume = bufChars[9] - 0x30;
                    panelEnabled = (bufChars[10] - 0x30) == 1;
                    boolean defaultAudioOn = (bufChars[11] - 0x30) == 1;
                    if (bufChars.length >= 17) {
                        volumeLevel = bufChars[12] - 0x30;
                        bassLevel = bufChars[13] - 0x30;
                        trebleLevel = bufChars[14] - 0x30;
                        echoLevel = bufChars[15] - 0x30;
                        refreshSetupValues();
                    }
                    soundBarSwitch.setOpened(panelEnabled);
                    defaultAudioSwitch.setOpened(defaultAudioOn);
                    bassValueText.setText(String.format(Locale.getDefault(), "%s", (bass - 10)));
                    trebleValueText.setText(String.format(Locale.getDefault(), "%s", (treble - 10)));
                    echoValueText.setText(String.format(Locale.getDefault(), "%s", (echo)));
                    showVolume(String.format(Locale.getDefault(), "%s", volume));
                    // The setup volume is clamped to the new maximum, so a stored 32 with a limit
                    // of 25 becomes 25.
                    if (volumeLevel > DensityUtil.maxVolumeLimit) {
                        volumeLevel = DensityUtil.maxVolumeLimit;
                        refreshSetupValues();
                    }
                } else
                    log("WRONG QUERY ALL CONFIG>>>>>>>>>");
                break;
            case '1':
                // The name takes datalen - 1 characters after the code, because datalen counts the
                // code too: "o41Barp" yields "Bar".
                if (datalen < 1 || buf.length() < 3 + datalen - 1) {
                    log("wrong reply..");
                    break;
                }
                btNameReceived = true;
                btNameEdit.setText(buf.substring(3, 3 + datalen - 1));
                btNameCurrent = buf.substring(3, 3 + datalen - 1);
                log("QUERY BT NAME>>>>>>>>>bt name=" + btNameEdit.getText());
                break;
            case '2':
                // Rebuilds micNames as CH0 up to CH(n-1) along with a new adapter, so a count of 4
                // lists CH0 to CH3. The stored mic indices are shown only when they fall inside
                // the new list.
                if (bufChars[3] - 0x30 < 0) {
                    log("wrong reply..");
                    break;
                }
                micNumReceived = true;
                micCount = bufChars[3] - 0x30;
                micNames = new String[micCount];
                log("QUERY MIC NUM>>>>>>>>>micNum=" + micCount + ",mic1Index=" + mic1Index + ",mic2Index=" + mic2Index);
                for (int i = 0; i < micCount; i++) {
                    micNames[i] = "CH" + i;
                }
                micAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner, micNames);
                if (isMicIndexValid(mic1Index))
                    mic1Text.setText(micNames[mic1Index]);
                if (isMicIndexValid(mic2Index))
                    mic2Text.setText(micNames[mic2Index]);
                break;
            case '3':
                // Value 1 confirms btNamePending as the current name. Anything else clears the
                // pending name and puts btNameCurrent back in the field.
                value = bufChars[3] - 0x30;
                if (value == 1) {
                    log("new bt name " + btNamePending);
                    btNameEdit.setText(btNamePending);
                    btNameCurrent = btNamePending;
                } else {
                    btNamePending = "";
                    btNameEdit.setText(btNameCurrent);
                }
                log("SET BT NAME>>>>>>>>>" + btNameEdit.getText() + "," + (bufChars[3] - 0x1e));
                break;
            case '4':
                value = bufChars[3] - 0x30;
                panelEnabled = value == 1;
                soundBarSwitch.setOpenedDelayed(panelEnabled);
                log("SET PANEL ENABLE>>>>>>>>>" + panelEnabled);
                break;
            case '5':
                // When inx1 is 1 the first selector is updated, and any other value updates the
                // second. inx2 must index micNames, which a '2' reply sizes.
                int inx1 = bufChars[3] - 0x30;
                int inx2 = bufChars[4] - 0x30;
                if (!isMicIndexValid(inx2)) {
                    log("wrong mic index " + inx2);
                    break;
                }
                if (inx1 == 1) {
                    mic1Index = inx2;
                    mic1Text.setText(micNames[mic1Index]);
                } else {
                    mic2Index = inx2;
                    mic2Text.setText(micNames[mic2Index]);
                }
                log("SET MIC>>>>>>>>>inx=" + inx1 + ",inx2=" + mic1Index + " " + mic2Index);
                break;
            case '6':
                // The new limit goes to DensityUtil.maxVolumeLimit and caps volumeLevel, so a
                // limit of 20 pulls a volumeLevel of 32 down to 20.
                DensityUtil.maxVolumeLimit = bufChars[3] - 0x30;
                if (volumeLevel > DensityUtil.maxVolumeLimit) {
                    volumeLevel = DensityUtil.maxVolumeLimit;
                    refreshSetupValues();
                }
                log("SET MAX VOLUME>>>>>>>>>" + DensityUtil.maxVolumeLimit + " " + (int) bufChars[3]);
                break;
            case '7':
                // Single-value replies for volume, bass, treble and echo use character 3 minus
                // 0x30. Bass and treble are shown minus 10, so a raw 12 reads 2.
                volume = bufChars[3] - 0x30;
                log("SET VOLUME>>>>>>>>>" + volume);
                showVolume(String.format(Locale.getDefault(), "%s", volume));
                break;
            case '8':
                bass = bufChars[3] - 0x30;
                log("SET BASS>>>>>>>>>" + bass);
                bassValueText.setText(String.format(Locale.getDefault(), "%s", (bass - 10)));
                break;
            case '9':
                treble = bufChars[3] - 0x30;
                log("SET TREBLE>>>>>>>>>" + treble);
                trebleValueText.setText(String.format(Locale.getDefault(), "%s", (treble - 10)));
                break;
            case ':':
                echo = bufChars[3] - 0x30;
                log("SET ECHO>>>>>>>>>" + echo);
                echoValueText.setText(String.format(Locale.getDefault(), "%s", echo));
                break;
            case ';':
                // Value 1 means the device is ready: the file is read whole, the first pack is cut
                // and packCount is computed, so 45 bytes with packSize 20 give three packs of 20,
                // 20 and 5 bytes. FirmwareUpgradeRunnable then runs on the executor. Values 2, 3
                // and 0 are only logged.
                log("get query trans reply. data=" + buf);
                switch (bufChars[3] - 0x30) {
                    case 1:
                        log("prepare trans upgrade file");
                        try {
                            InputStream in = new FileInputStream(new File("/data/data/com.solnolix.momentconsole2/upgrade.xml"));
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }

                            upgradeBytes = out.toByteArray();
                            in.close();
                            out.close();

                            // The first slice is sized from packIndex but always copied from
                            // offset 0, so packIndex is expected to be 0 when a transfer starts.
                            if (packSize * (packIndex + 1) <= upgradeBytes.length)
                                packBytes = new byte[packSize];
                            else
                                packBytes = new byte[upgradeBytes.length - packSize * (packIndex)];
                            System.arraycopy(upgradeBytes, 0, packBytes, 0, packBytes.length);

                            updateHead = "AA" + DensityUtil.intToHex(packSize, 1);
                            packCount = (int) Math.ceil(upgradeBytes.length / (packSize * 1.0));
                            log("upgrade file length=" + upgradeBytes.length + ",packNum=" + packCount + ",updateHead=" + updateHead);
                            executor.execute(new FirmwareUpgradeRunnable(this));
                        } catch (Exception e) {
                            e.printStackTrace();
                            log("prepare trans error");
                            upgradeRunning = false;
                        }
                        break;
                    case 2:
                        log("check success.start to update.");
                        break;
                    case 3:
                        log("check fail.");
                        break;
                    case 0:
                        log("trans unknown error");
                        break;
                }
                if ((bufChars[3] - 0x30) != 1)
                    log("");
                break;
            case '=':
                // A five-character acknowledgement. Value 1 advances packIndex; any other value
                // keeps it, so the same pack is cut again. Once all packs are acknowledged,
                // ResetUpgradeRunnable is posted. Otherwise the next slice starts at packSize *
                // packIndex, so the third pack of a 45-byte file starts at byte 40 and is 5 bytes
                // long.
                if (bufChars.length != 5) {
                    log("wrong reply..");
                    break;
                }
                try {
                    if ((bufChars[3] - 0x30) == 1) {
                        packIndex = packIndex + 1;
                    }

                    log("get update data reply2@@@@@@packIndex=" + packIndex + ",packNum=" + packCount);
                    mainHandler.removeCallbacks(pollTask);
                    if (packIndex >= packCount || upgradeBytes == null) {
                        log("fileByes is null? " + (upgradeBytes == null));
                        if (upgradeBytes != null && (packIndex >= packCount && packCount > 0)) {
                            mainHandler.post((new ResetUpgradeRunnable(this)));
                        }
                    } else {
                        if (packSize * (packIndex + 1) <= upgradeBytes.length)
                            packBytes = new byte[packSize];
                        else
                            packBytes = new byte[upgradeBytes.length - packSize * packIndex];
                        System.arraycopy(upgradeBytes, packSize * packIndex, packBytes, 0, packBytes.length);
                        updateHead = "AA" + DensityUtil.intToHex(packSize, 1);
                        mainHandler.postDelayed(pollTask, 1);
                        mainHandler.post((new ProgressRollbackRunnable(this)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After the removal at the top of this case, pollTask is posted again 10 ms later
                // on every path.
                mainHandler.postDelayed(pollTask, 10);
                break;
            case '>':
                log("update eq mode or source input " + DensityUtil.toHex(buf));
                try {
                    // Two digit-encoded indices: character 3 selects the style menu and character
                    // 4 the source menu. An out-of-range index is caught and only printed, so the
                    // other group still updates.
                    setExclusiveSelected(sourceMenus[bufChars[4] - 0x30], sourceMenus, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    setExclusiveSelected(eqStyleMenus[bufChars[3] - 0x30], eqStyleMenus, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case '<':
                log("get query version reply.");
                try {
                    // The version text spans datalen - 1 characters after the code. Without its
                    // dots it becomes remoteVersion, so "2.1.0" becomes 210. A non-numeric version
                    // throws before any field changes, leaving versionReceived false.
                    String tmp = buf.trim().substring(3, 3 + datalen - 1).replaceAll("\\.", "").trim();
                    remoteVersion = Integer.parseInt(tmp);

                    log("v1=" + buf.trim().substring(3, 3 + datalen - 1) + ",v2=" + DensityUtil.latestVersion);
                    versionText.setText(String.format(Locale.getDefault(), getString(R.string.version_info), buf.trim().substring(3, 3 + datalen - 1), getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
                    versionReceived = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 'E':
                // Accepted only once, guarded by eqReported. Characters 3 to 9 become both
                // bandValues and the bar positions, so the bars start out clean, and matchStyle
                // then names the result.
                if (bufChars.length >= 17 && !eqReported) {
                    log("REPORT EQ>>>>>>>>>" + (bufChars[3] - 0x30) + " " + (bufChars[4] - 0x30) + " " + (bufChars[5] - 0x30) + " " + (bufChars[6] - 0x30) + " " + (bufChars[7] - 0x30) + " " + (bufChars[8] - 0x30) + " " + (bufChars[9] - 0x30));
                    bandValues[0] = bufChars[3] - 0x30;
                    bandValues[1] = bufChars[4] - 0x30;
                    bandValues[2] = bufChars[5] - 0x30;
                    bandValues[3] = bufChars[6] - 0x30;
                    bandValues[4] = bufChars[7] - 0x30;
                    bandValues[5] = bufChars[8] - 0x30;
                    bandValues[6] = bufChars[9] - 0x30;
                    eqBar1.setProgress(bufChars[3] - 0x30);
                    eqBar2.setProgress(bufChars[4] - 0x30);
                    eqBar3.setProgress(bufChars[5] - 0x30);
                    eqBar4.setProgress(bufChars[6] - 0x30);
                    eqBar5.setProgress(bufChars[7] - 0x30);
                    eqBar6.setProgress(bufChars[8] - 0x30);
                    eqBar7.setProgress(bufChars[9] - 0x30);
                    updateBandLabels();
                    matchStyle();
                    eqReported = true;
                    if (!initialSyncDone)
                        initialSyncDone = true;
                }
                break;
            case 'S':
                // Unlike the other replies, these bytes are raw values. The source index is
                // character 3 minus 1, so 1 selects Bluetooth; the style index is character 4 as
                // it is; and characters 13 to 15 equal 0x01 for on. Accepted only once, guarded by
                // settingsReported.
                if (bufChars.length >= 16 && !settingsReported) {
                    log("REPORT SETTINGS>>>>>>>>>" + (int) bufChars[5] + " " + (int) bufChars[7] + " " + (int) bufChars[8] + " " + (int) bufChars[11]);
                    try {
                        setExclusiveSelected(sourceMenus[bufChars[3] - 1], sourceMenus, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        setExclusiveSelected(eqStyleMenus[bufChars[4]], eqStyleMenus, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dtsMenu.setSelected(bufChars[13] == 0x01);
                    eqSwitch.setOpened(bufChars[14] == 0x01);
                    muteMenu.setSelected(bufChars[15] == 0x01);
                    settingsValues[0] = bufChars[5];
                    settingsValues[1] = bufChars[7];
                    settingsValues[2] = bufChars[8];
                    settingsValues[3] = bufChars[11];
                    settingsReported = true;
                    if (!initialSyncDone)
                        initialSyncDone = true;
                }
                break;
            default:
                log("default type...");
        }
    }


}
