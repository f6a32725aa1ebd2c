/*
 * Stand-in for the media server and its CDN (hosts cdn.example and *.cdn.example), which aren't
 * rebuilt here: each media id ("$...") that the app names is served from its placeholder image,
 * and a CDN URL from the placeholder file at the URL's host and path, all under media/ on the
 * class path (stubs/media). Anything else isn't found. It is also Lottie's network fetcher, so
 * that animations at CDN URLs load through it; other URLs go to the network.
 */
package unnamed;

import android.net.Uri;

import com.airbnb.lottie.network.DefaultLottieNetworkFetcher;
import com.airbnb.lottie.network.LottieFetchResult;
import com.airbnb.lottie.network.LottieNetworkFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

public class MediaServer implements LottieNetworkFetcher {
    /** The media ids that the app names, each with its placeholder under media/ids/. */
    private static final Map<String, String> PLACEHOLDERS = Collections.singletonMap(
            "$iwElAqNwbmcDBgR4BXgGsKHleqrnzB84CbW0GtN7XAAH0hoMCOIIAAmqb3Blbi50b29scwoAC9E63g", "discover.png");

    /** Whether the address is one of this server's: a media id or a URL on the CDN. */
    public static boolean serves(String address) {
        if (address.startsWith("$")) {
            return true;
        }
        String host = Uri.parse(address).getHost();
        return host != null && (host.equals("cdn.example") || host.endsWith(".cdn.example"));
    }

    public static InputStream open(String address) throws IOException {
        Uri uri = Uri.parse(address);
        String path = !address.startsWith("$") ? uri.getHost() + uri.getPath()
                : PLACEHOLDERS.containsKey(address) ? "ids/" + PLACEHOLDERS.get(address) : null;
        InputStream in = path == null ? null : MediaServer.class.getResourceAsStream("/media/" + path);
        if (in == null) {
            throw new FileNotFoundException(address);
        }
        return in;
    }

    @Override
    public LottieFetchResult fetchSync(String url) throws IOException {
        if (!serves(url)) {
            return new DefaultLottieNetworkFetcher().fetchSync(url);
        }
        final InputStream body = open(url);
        return new LottieFetchResult() {
            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public InputStream bodyByteStream() {
                return body;
            }

            @Override
            public String contentType() {
                return "application/json";
            }

            @Override
            public String error() {
                return null;
            }

            @Override
            public void close() throws IOException {
                body.close();
            }
        };
    }
}
