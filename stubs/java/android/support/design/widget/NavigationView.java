package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * Stand-in for the design library's NavigationView: the layout named by app:headerLayout on top,
 * then one row per item of the menu named by app:menu; tapping a row tells the listener.
 */
public class NavigationView extends LinearLayout {

    private OnNavigationItemSelectedListener listener;
    private View header;

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        int headerLayout = getReference(context, attrs, "headerLayout");
        if (headerLayout != 0) {
            header = LayoutInflater.from(context).inflate(headerLayout, this, false);
            addView(header);
        }

        int menuRes = getReference(context, attrs, "menu");
        if (menuRes != 0) {
            Menu menu = new PopupMenu(context, this).getMenu();
            new MenuInflater(context).inflate(menuRes, menu);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    getResources().getDisplayMetrics());
            for (int i = 0; i < menu.size(); i++) {
                final MenuItem item = menu.getItem(i);
                // Rows show only the title, without the icons or checked state the library draws.
                TextView row = new TextView(context);
                row.setText(item.getTitle());
                row.setTextSize(16);
                row.setPadding(padding, padding, padding, padding);
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // The listener's result is ignored; the library marks the tapped item
                            // checked when it returns true.
                            listener.onNavigationItemSelected(item);
                        }
                    }
                });
                addView(row);
            }
        }
    }

    /**
     * Reads a reference attribute of the app's own namespace, declared in stubs/res.
     */
    private static int getReference(Context context, AttributeSet attrs, String name) {
        int attr = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attr != 0 && attrs.getAttributeNameResource(i) == attr) {
                return attrs.getAttributeResourceValue(i, 0);
            }
        }
        return 0;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public View getHeaderView(int index) {
        return index == 0 ? header : null;
    }
}
