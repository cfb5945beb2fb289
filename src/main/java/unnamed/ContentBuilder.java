package unnamed;

import android.net.Uri;
import android.os.Bundle;

/** Builds a content info: the link, the flags and the extras, then build(). */
public interface ContentBuilder {
    ContentInfoWrapper build();

    void setLinkUri(Uri uri);

    void setFlags(int flags);

    void setExtras(Bundle bundle);
}
