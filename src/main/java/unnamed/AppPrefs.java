package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.dormelix.mesajra.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppPrefs
        implements MenuPresenterCallback, MenuCallback, StateListener, MenuHoverListener, ContentBuilder,
        ContentCompat, MetadataLoader {

public static final String[] UPPER_TABLE = {
        "CTRL_PS", " ", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
        "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "CTRL_LL", "CTRL_ML", "CTRL_DL", "CTRL_BS"
};

public static final String[] LOWER_TABLE = {
        "CTRL_PS", " ", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m",
        "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z", "CTRL_US", "CTRL_ML", "CTRL_DL", "CTRL_BS"
};

public static final String[] MIXED_TABLE = {
        "CTRL_PS", " ", "\u0001", "\u0002", "\u0003", "\u0004", "\u0005", "\u0006", "\u0007", "\b", "\t", "\n", "\u000b", "\f", "\r", "\u001b", "\u001c", "\u001d", "\u001e", "\u001f", "@", "\\", "^", "_", "`", "|", "~", "\u007f", "CTRL_LL", "CTRL_UL", "CTRL_PL", "CTRL_BS"
};

public static final String[] PUNCT_TABLE = {"", "\r", "\r\n", ". ", ", ", ": ", "!", "\"", "#", "$", "%", "&", "'", "(", ")", "*", "+", ",", "-", ".", "/", ":", ";", "<", "=", ">", "?", "[", "]", "{", "}", "CTRL_UL"};

public static final String[] DIGIT_TABLE = {"CTRL_PS", " ", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ",", ".", "CTRL_UL", "CTRL_US"};

public final int kind;

/* Backing object; its type depends on kind. */
public Object target;

/* Reads len bits starting at off as a big-endian number. */
public static int readBits(boolean[] bits, int off, int len) {
    int value = 0;
    for (int index = off; index < off + len; index++) {
        value <<= 1;
        if (bits[index]) {
            value |= 1;
        }
    }
    return value;
}

public void removeAll(String name) {
    ArrayList namesAndValues = (ArrayList) this.target;
    for (int i = 0; i < namesAndValues.size(); i += 2) {
        if (name.equalsIgnoreCase((String) namesAndValues.get(i))) {
            namesAndValues.remove(i);
            namesAndValues.remove(i);
            i -= 2;
        }
    }
}

public synchronized void incrementCounter(String channel) {
    resetCountersIfNewDay();
    String key;
    if (channel.equals("sms")) {
        key = "sSms";
    } else if (channel.equals("whatsapp")) {
        key = "sWa";
    } else {
        key = "sHata";
    }
    ((SharedPreferences) this.target).edit().putInt(key, ((SharedPreferences) this.target).getInt(key, 0) + 1).apply();
}

public void saveKey(String key) {
    ((SharedPreferences) this.target).edit().putString("anahtar", key).apply();
}

public void saveRoot(String root) {
    ((SharedPreferences) this.target).edit().putString("kok", root).apply();
}

public synchronized DailyCounts getDailyCounts() {
    resetCountersIfNewDay();
    return new DailyCounts(((SharedPreferences) this.target).getInt("sSms", 0), ((SharedPreferences) this.target).getInt("sWa", 0), ((SharedPreferences) this.target).getInt("sHata", 0));
}

public HeaderList buildHeaders() {
    return new HeaderList((String[]) ((ArrayList) this.target).toArray(new String[0]));
}

/* Clears the counters when the stored day differs from today. */
public void resetCountersIfNewDay() {
    String today = LocalDate.now().toString();
    SharedPreferences sharedPreferences = (SharedPreferences) this.target;
    if (Checks.areEqual(sharedPreferences.getString("sayacGun", null), today)) {
        return;
    }
    sharedPreferences.edit().putString("sayacGun", today).putInt("sSms", 0).putInt("sWa", 0).putInt("sHata", 0).apply();
}

public void clearRegistration() {
    ((SharedPreferences) this.target).edit().remove("anahtar").remove("ad").remove("firma").remove("gKod").remove("gSurum")
            .remove("gAdres").apply();
}

public boolean hasKey() {
    String string = ((SharedPreferences) this.target).getString("anahtar", null);
    return !(string == null || string.length() == 0);
}

public void noteStateNotSaved() {
    StateManager manager = ((HostController) this.target).manager;
    if (manager.host != null) {
        manager.stateSaved = false;
        manager.stopped = false;
        manager.config.getClass();
        for (Object o : manager.store.getAll()) {
            if (o == null) {
                continue;
            }
            ErrorLog.unreachable();
            return;
        }
    }
}

/* Resumes the waiting task with the failure while it is still pending. */
public void onFailure(HttpCall call, IOException e) {
    CancellableTask task = (CancellableTask) this.target;
    if (task.getState() instanceof Incomplete) {
        task.resumeWith(new FailureResult(e));
    }
}

public void notifyPreviewFailed() {
    synchronized (((PreviewSession) this.target).lock) {
        PreviewSession session = (PreviewSession) this.target;
        if (session.open) {
            session.handler.obtainMessage(R.id.zxing_preview_failed).sendToTarget();
        }
    }
}

@Override
public String toString() {
    switch (this.kind) {
        case 16:
            return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
        default:
            return super.toString();
    }
}

@Override
public void onItemHoverEnter(MenuModel menu, MenuItemModel item) {
    CascadingPopup popup = (CascadingPopup) this.target;
    popup.handler.removeCallbacksAndMessages(null);
    ArrayList shownMenus = popup.shownMenus;
    int size = shownMenus.size();
    int i = 0;
    while (true) {
        if (i < size) {
            if (menu == ((ShownMenu) shownMenus.get(i)).menu) {
                break;
            } else {
                i++;
            }
        } else {
            i = -1;
            break;
        }
    }
    if (i == -1) {
        return;
    }
    int next = i + 1;
    popup.handler.postAtTime(new HoverRunnable(this, next < shownMenus.size() ? (ShownMenu) shownMenus.get(next) : null, item, menu), menu, SystemClock.uptimeMillis() + 200L);
}

@Override
public void onItemHoverExit(MenuModel menu, MenuItem item) {
    ((CascadingPopup) this.target).handler.removeCallbacksAndMessages(menu);
}

@Override
public ClipData getClip() {
    return ((ContentInfo) this.target).getClip();
}

@Override
public int getFlags() {
    return ((ContentInfo) this.target).getFlags();
}

@Override
public ContentInfo getWrapped() {
    return (ContentInfo) this.target;
}

@Override
public int getSource() {
    return ((ContentInfo) this.target).getSource();
}

@Override
public void onMenuModeChange(MenuModel menu) {
    ToolbarCallbacks callback = ((ActionMenuView) this.target).mMenuBuilderCallback;
    if (callback != null) {
        callback.onMenuModeChange(menu);
    }
}

@Override
public boolean onOpenSubMenu(MenuModel menu) {
    MenuPresenterBase presenter = (MenuPresenterBase) this.target;
    if (menu != presenter.menu) {
        MenuItemModel item = ((SubMenuModel) menu).item;
        MenuPresenterCallback callback = presenter.callback;
        if (callback != null) {
            return callback.onOpenSubMenu(menu);
        }
        return false;
    }
    return false;
}

@Override
public void onMenuClosed(MenuModel menu, boolean allMenusAreClosing) {
    if (menu instanceof SubMenuModel) {
        ((SubMenuModel) menu).parentMenu.getRootMenu().close(false);
    }
    MenuPresenterCallback callback = ((MenuPresenterBase) this.target).callback;
    if (callback != null) {
        callback.onMenuClosed(menu, allMenusAreClosing);
    }
}

@Override
public boolean onSubMenuSelected(MenuModel menu, MenuItem item) {
    MenuItemClickListener listener = ((ActionMenuView) this.target).mOnMenuItemClickListener;
    if (listener != null) {
        ((ToolbarCallbacks) listener).owner.menuHost.refresh();
    }
    return false;
}

@Override
public ContentInfoWrapper build() {
    return new ContentInfoWrapper(new AppPrefs(((ContentInfo.Builder) this.target).build()));
}

@Override
public void load(CursorUtil callback) {
    ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), new NamedThreadFactory("EmojiCompatInitializer"));
    threadPoolExecutor.allowCoreThreadTimeOut(true);
    threadPoolExecutor.execute(new EmojiInitializer(this, callback, threadPoolExecutor));
}

@Override
public void setLinkUri(Uri uri) {
    ContentInfoApi.setLinkUri((ContentInfo.Builder) this.target, uri);
}

@Override
public void setFlags(int flags) {
    ContentInfoApi.setFlags((ContentInfo.Builder) this.target, flags);
}

@Override
public void setExtras(Bundle bundle) {
    ContentInfoApi.setExtras((ContentInfo.Builder) this.target, bundle);
}

@Override
public void onStateChanged(int state) {
}

@Override
public void onPositionSelected(int position) {
}

@Override
public void onScrolled(int position, float offset) {
}

public AppPrefs(int kind, Object target) {
    this.kind = kind;
    this.target = target;
}

public AppPrefs(ContentInfo contentInfo) {
    this.kind = 16;
    contentInfo.getClass();
    this.target = contentInfo;
}

public AppPrefs(ClipData clipData, int source) {
    this.kind = 15;
    this.target = ContentInfoApi.createBuilder(clipData, source);
}

public AppPrefs(BottomSheetBehavior bottomSheetBehavior) {
    this.kind = 9;
    this.target = bottomSheetBehavior;
    new BehaviorCallback(1, this);
}

public AppPrefs(Context context, int kind) {
    this.kind = kind;
    switch (kind) {
        case 18:
            this.target = context.getApplicationContext();
            break;
        default:
            this.target = context.getApplicationContext().getSharedPreferences("mesajra", Context.MODE_PRIVATE);
            break;
    }
}

public AppPrefs(int kind) {
    this.kind = kind;
    switch (kind) {
        case 14:
            this.target = new ConnectionPoolImpl(TaskRunner.INSTANCE);
            break;
        case 21:
            this.target = EmptyValues.INSTANCE;
            break;
        case 23:
            this.target = new ArrayList(20);
            break;
        case 26:
            this.target = new LinkedHashMap(0, 0.75f, true);
            break;
    }
}

/* Reads the data layers of an Aztec symbol, corrects errors and decodes the text. */
public DecodedResult decode(DetectedCode detected) {
    try {
        this.target = detected;
        BitGrid matrix = detected.bits;
        boolean compact = detected.compact;
        int layers = detected.layers;
        int baseMatrixSize = (compact ? 11 : 14) + (layers << 2);
        int[] alignmentMap = new int[baseMatrixSize];
        int totalBits = ((compact ? 88 : 112) + (layers << 4)) * layers;
        boolean[] rawBits = new boolean[totalBits];
        if (compact) {
            for (int i = 0; i < baseMatrixSize; i++) {
                alignmentMap[i] = i;
            }
        } else {
            int half = baseMatrixSize / 2;
            int center = ((half - 1) / 15 * 2 + (baseMatrixSize + 1)) / 2;
            for (int i = 0; i < half; i++) {
                int shifted = i / 15 + i;
                alignmentMap[half - i - 1] = center - shifted - 1;
                alignmentMap[half + i] = shifted + center + 1;
            }
        }
        int rowOffset = 0;
        for (int layer = 0; layer < layers; layer++) {
            int rowSize = ((layers - layer) << 2) + (compact ? 9 : 12);
            int low = layer << 1;
            int high = baseMatrixSize - 1 - low;
            for (int column = 0; column < rowSize; column++) {
                int columnOffset = column << 1;
                for (int k = 0; k < 2; k++) {
                    rawBits[rowOffset + columnOffset + k] = matrix.get(alignmentMap[low + k], alignmentMap[low + column]);
                    rawBits[rowSize * 2 + rowOffset + columnOffset + k] = matrix.get(alignmentMap[low + column], alignmentMap[high - k]);
                    rawBits[rowSize * 4 + rowOffset + columnOffset + k] = matrix.get(alignmentMap[high - k], alignmentMap[high - column]);
                    rawBits[rowSize * 6 + rowOffset + columnOffset + k] = matrix.get(alignmentMap[high - column], alignmentMap[low + k]);
                }
            }
            rowOffset += rowSize << 3;
        }
        DetectedCode result = (DetectedCode) this.target;
        int layerCount = result.layers;
        GaloisField field;
        int codewordSize;
        if (layerCount <= 2) {
            field = GaloisField.DATA_6;
            codewordSize = 6;
        } else if (layerCount <= 8) {
            field = GaloisField.DATA_8;
            codewordSize = 8;
        } else if (layerCount <= 22) {
            field = GaloisField.DATA_10;
            codewordSize = 10;
        } else {
            field = GaloisField.DATA_12;
            codewordSize = 12;
        }
        int dataBlocks = result.dataBlocks;
        int numCodewords = totalBits / codewordSize;
        if (numCodewords < dataBlocks) {
            throw CodeFormatException.getInstance();
        }
        int offset = totalBits % codewordSize;
        int[] codewords = new int[numCodewords];
        int index = 0;
        while (index < numCodewords) {
            codewords[index] = readBits(rawBits, offset, codewordSize);
            index++;
            offset += codewordSize;
        }
        try {
            new ErrorCorrector(field).correct(codewords, numCodewords - dataBlocks);
        } catch (CorrectionException e) {
            throw ScanException.withStackTrace ? new CodeFormatException(e) : CodeFormatException.INSTANCE;
        }
        int limit = 1 << codewordSize;
        int mask = limit - 1;
        int stuffedBits = 0;
        for (int i = 0; i < dataBlocks; i++) {
            int dataWord = codewords[i];
            if (dataWord == 0 || dataWord == mask) {
                throw CodeFormatException.getInstance();
            }
            if (dataWord == 1 || dataWord == limit - 2) {
                stuffedBits++;
            }
        }
        int correctedLength = dataBlocks * codewordSize - stuffedBits;
        boolean[] correctedBits = new boolean[correctedLength];
        int bitIndex = 0;
        for (int i = 0; i < dataBlocks; i++) {
            int dataWord = codewords[i];
            if (dataWord != 1 && dataWord != limit - 2) {
                for (int bit = codewordSize - 1; bit >= 0; bit--) {
                    correctedBits[bitIndex] = (dataWord & 1 << bit) != 0;
                    bitIndex++;
                }
            } else {
                // Stuffed codeword: all bits but the last carry the same value
                Arrays.fill(correctedBits, bitIndex, bitIndex + codewordSize - 1, dataWord > 1);
                bitIndex += codewordSize - 1;
            }
        }
        int byteCount = (correctedLength + 7) / 8;
        byte[] bytes = new byte[byteCount];
        for (int i = 0; i < byteCount; i++) {
            int start = i << 3;
            int remaining = correctedLength - start;
            bytes[i] = (byte) (remaining >= 8 ? readBits(correctedBits, start, 8) : readBits(correctedBits, start, remaining) << 8 - remaining);
        }
        StringBuilder sb = new StringBuilder(20);
        int latchTable = 1;
        int position = 0;
        int shiftTable = 1;
        while (position < correctedLength) {
            if (shiftTable == 6) {
                // Binary shift: length prefix followed by raw bytes
                if (correctedLength - position >= 5) {
                    int length = readBits(correctedBits, position, 5);
                    int next = position + 5;
                    if (length == 0) {
                        if (correctedLength - next < 11) {
                            break;
                        }
                        length = readBits(correctedBits, next, 11) + 31;
                        next = position + 16;
                    }
                    int count = 0;
                    while (true) {
                        if (count >= length) {
                            position = next;
                            break;
                        }
                        if (correctedLength - next < 8) {
                            position = correctedLength;
                            break;
                        }
                        sb.append((char) readBits(correctedBits, next, 8));
                        next += 8;
                        count++;
                    }
                    shiftTable = latchTable;
                    continue;
                }
            } else {
                int size = shiftTable == 4 ? 4 : 5;
                if (correctedLength - position >= size) {
                    int code = readBits(correctedBits, position, size);
                    position += size;
                    String str;
                    switch (StringFormatter.ordinal(shiftTable)) {
                        case 0:
                            str = UPPER_TABLE[code];
                            break;
                        case 1:
                            str = LOWER_TABLE[code];
                            break;
                        case 2:
                            str = MIXED_TABLE[code];
                            break;
                        case 3:
                            str = DIGIT_TABLE[code];
                            break;
                        case 4:
                            str = PUNCT_TABLE[code];
                            break;
                        default:
                            ErrorLog.illegalState("Bad table");
                            return null;
                    }
                    if (str.startsWith("CTRL_")) {
                        switch (str.charAt(5)) {
                            case 'B':
                                latchTable = 6;
                                break;
                            case 'D':
                                latchTable = 4;
                                break;
                            case 'L':
                                latchTable = 2;
                                break;
                            case 'M':
                                latchTable = 3;
                                break;
                            case 'P':
                                latchTable = 5;
                                break;
                            default:
                                latchTable = 1;
                                break;
                        }
                        if (str.charAt(6) != 'L') {
                            // Shift: use the new table once, then return to the current one
                            int previous = shiftTable;
                            shiftTable = latchTable;
                            latchTable = previous;
                            continue;
                        }
                    } else {
                        sb.append(str);
                    }
                    shiftTable = latchTable;
                    continue;
                }
            }
            break;
        }
        return new DecodedResult(bytes, sb.toString(), null, null);
    } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
    }
}

public AppPrefs(TextView textView) {
    this.kind = 20;
    this.target = new TextViewHelper(textView);
}

public AppPrefs(EditText editText) {
    this.kind = 19;
    this.target = new EditTextHelper(editText, 15);
}

/* Rethrows checked exceptions without declaring them. */
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
}
}
