package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

/** Read access to a platform ContentInfo. */
public interface ContentCompat {
    ClipData getClip();

    int getFlags();

    ContentInfo getWrapped();

    int getSource();
}
