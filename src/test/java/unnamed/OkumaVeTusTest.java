package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dormelix.mesajra.R;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OkumaVeTusTest {
    @Test
    public void okumaIstenenSayidanFazlasiniAlmaz() {
        SourceWrapper akis = new SourceWrapper(new ByteArrayInputStream(new byte[100]), 1, new BaseTimeout());
        Buffer buffer = new Buffer();
        assertEquals(10L, akis.read(10, buffer));
        assertEquals(10L, buffer.size);
        SourceWrapper zamanli = new SourceWrapper(new AsyncTimeout(), 0, akis);
        assertEquals(20L, zamanli.read(20, buffer));
        assertEquals(30L, buffer.size);
    }

    @Test
    public void tusOlayiDinleyiciyeUlasir() {
        FrameLayout grup = new FrameLayout(RuntimeEnvironment.getApplication());
        View cocuk = new View(grup.getContext());
        grup.addView(cocuk);
        KeyEvent olay = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        List<KeyEvent> alinan = new ArrayList<>();
        ArrayList<ViewKeyDispatcher.UnhandledKeyListener> dinleyiciler = new ArrayList<>();
        dinleyiciler.add((v, e) -> alinan.add(e));
        dinleyiciler.add((v, e) -> false);
        cocuk.setTag(R.id.tag_unhandled_key_listeners, dinleyiciler);
        ViewKeyDispatcher dagitici = new ViewKeyDispatcher();
        dagitici.tracked = new WeakHashMap();
        dagitici.tracked.put(grup, null);
        dagitici.tracked.put(cocuk, null);
        assertSame(cocuk, dagitici.dispatchKeyEvent(grup, olay));
        assertEquals(List.of(olay), alinan);
    }
}
