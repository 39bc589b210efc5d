/*
 * Connects MapActivity's views and click handlers. The constructor looks up six views into the
 * activity's fields and puts listeners on the back button and the three hotspot tabs; these call
 * onClickBack or onClickHotspot with the tapped view. The four clickable views are kept so unbind
 * can remove their listeners and null out every field it filled.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class MapActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is caught.
   */
  private MapActivity target;

  private View buttonBackView;

  private View hotspotAllView;

  private View hotspotWicoView;

  private View hotspotWistaView;

  @UiThread
  public MapActivity_ViewBinding(MapActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong class; the
    // quoted text names the field in that error.
    target.hotspotImageAll = Utils.findRequiredViewAsType(source, R.id.hotspot_location_all_image, "field 'hotspotImageAll'", ImageView.class);
    target.hotspotImageWico = Utils.findRequiredViewAsType(source, R.id.hotspot_location_wico_image, "field 'hotspotImageWico'", ImageView.class);
    target.hotspotImageWista = Utils.findRequiredViewAsType(source, R.id.hotspot_location_wista_image, "field 'hotspotImageWista'", ImageView.class);
    target.hotspotTextAll = Utils.findRequiredViewAsType(source, R.id.hotspot_location_all_text, "field 'hotspotTextAll'", TextView.class);
    target.hotspotTextWico = Utils.findRequiredViewAsType(source, R.id.hotspot_location_wico_text, "field 'hotspotTextWico'", TextView.class);
    target.hotspotTextWista = Utils.findRequiredViewAsType(source, R.id.hotspot_location_wista_text, "field 'hotspotTextWista'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onClickBack'");
    buttonBackView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack(clickedView);
      }
    });
    // All three tabs share onClickHotspot, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.hotspot_location_all, "method 'onClickHotspot'");
    hotspotAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickHotspot(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotspot_location_wico, "method 'onClickHotspot'");
    hotspotWicoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickHotspot(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotspot_location_wista, "method 'onClickHotspot'");
    hotspotWistaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickHotspot(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotspotImageAll = null;
    target.hotspotImageWico = null;
    target.hotspotImageWista = null;
    target.hotspotTextAll = null;
    target.hotspotTextWico = null;
    target.hotspotTextWista = null;

    // Clearing the listeners drops the anonymous listeners' hold on the activity, since each of
    // them captures target.
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
    hotspotAllView.setOnClickListener(null);
    hotspotAllView = null;
    hotspotWicoView.setOnClickListener(null);
    hotspotWicoView = null;
    hotspotWistaView.setOnClickListener(null);
    hotspotWistaView = null;
  }
}
