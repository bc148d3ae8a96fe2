/*
 * Checks the blog gadget from the home screen tap through to the post page. openGadget and
 * openPost click a list row and build the GadgetActivity that the click started, and page reads
 * the last HTML the post's WebView loaded. The first post has comments shown and the second has
 * them hidden, which the test tells apart in the generated HTML.
 */
package com.lannoren.appmakerstorenative.gadgets;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.lannoren.appmakerstorenative.AppTestCase;
import com.lannoren.appmakerstorenative.GadgetActivity;
import com.lannoren.appmakerstorenative.MainActivity;
import com.lannoren.appmakerstorenative.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BlogTest extends AppTestCase {

    /** Opens a gadget from the home screen, as a tap does. */
    public static GadgetActivity openGadget(MainActivity home, String title) throws Exception {
        ListView list = (ListView) home.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        // The position is the header count plus the title's index among the rows. A title that is
        // not shown gives indexOf -1, which points at a header instead of a gadget.
        int position = list.getHeaderViewsCount() + rows(list.getAdapter(), list).indexOf(title);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        // Under Robolectric a click only records the started intent, so the activity is built from
        // that intent by hand.
        return Robolectric.buildActivity(GadgetActivity.class, started(home, GadgetActivity.class)).setup().get();
    }

    private GadgetActivity openPost(GadgetActivity blog, int position) {
        ListView posts = (ListView) blog.findViewById(android.R.id.list);
        posts.performItemClick(posts.getAdapter().getView(position, null, posts), position, posts.getAdapter().getItemId(position));
        return Robolectric.buildActivity(GadgetActivity.class, started(blog, GadgetActivity.class)).setup().get();
    }

    private static ShadowWebView.LoadDataWithBaseURL page(GadgetActivity post) {
        // The post's WebView is the container's first child. Its last loadDataWithBaseURL call
        // holds the page HTML and the base URL.
        return shadowOf((WebView) ((ViewGroup) post.findViewById(R.id.container)).getChildAt(0)).getLastLoadDataWithBaseURL();
    }

    @Test
    public void listsThePostsAndShowsOneWithCommentsWhenAllowed() throws Exception {
        GadgetActivity blog = openGadget(startApp(), "Blog");
        ListView posts = (ListView) blog.findViewById(android.R.id.list);
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Opening night", "Summer menu"), rows(posts.getAdapter(), posts));

        GadgetActivity post = openPost(blog, 0);
        assertEquals("Opening night", post.getSupportActionBar().getTitle().toString());
        ShadowWebView.LoadDataWithBaseURL first = page(post);
        assertTrue(first.data.contains("<p>We open on Friday.</p>"));
        assertTrue(first.data.contains("src=\"http://127.0.0.1:8089/files/photo.png\" style=\"\""));
        // The comments element's link is the post's page URL, and that same URL is the base URL
        // the page is loaded with.
        assertTrue(first.data.contains("data-href=\"http://builder-platform.example/demo-app-key/#blog-101\""));
        assertEquals("http://builder-platform.example/demo-app-key/#blog-101", first.baseUrl);

        ShadowWebView.LoadDataWithBaseURL second = page(openPost(blog, 1));
        assertTrue(second.data.contains("Cold soups are back."));
        // The second post's page contains a hidden element and no comments markup.
        assertTrue(second.data.contains("style=\"display:none\""));
        assertFalse(second.data.contains("fb-comments"));
    }
}
