// Stand-in for the map that Google Play services draws: play-services-maps (served, the real
// MapView) hands all its work to Play services' maps module, which is not here, so the real
// MapView never calls getMapAsync back. Where Play services is missing, this MapView hands the
// app a GoogleMap over a plain in-process map: markers (each a tappable view with its icon, placed
// by the camera's Mercator projection), the camera, the marker tap listener and the settings the
// app sets. With Play services it is the real MapView.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzar;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlainMapView extends MapView {

    /** A camera update: the new position from the current one and the map's size in pixels. */
    private interface Move { CameraPosition from(CameraPosition current, int width, int height); }

    private final boolean playServices;
    private final List<PlainMarker> markers = new ArrayList<>();
    private final Map<String, Object> settings = new HashMap<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private zzar markerClickListener;
    private GoogleMap map;

    public PlainMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playServices = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        if (!playServices) {
            CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (name, args) -> {
                switch (name) {
                    case "newCameraPosition": return wrap((Move) (c, w, h) -> (CameraPosition) args[0]);
                    case "newLatLngBounds": return wrap((Move) (c, w, h) -> fit((LatLngBounds) args[0], (int) args[1], w, h));
                    // Camera updates other than a new position or a fit to bounds throw here,
                    // while the real CameraUpdateFactory also offers zoom, scroll and plain-LatLng
                    // moves.
                    default: throw new UnsupportedOperationException(name);
                }
            }));
            BitmapDescriptorFactory.zza(proxy(com.google.android.gms.internal.maps.zze.class, (name, args) -> {
                if (args != null && args.length == 1 && args[0] instanceof Bitmap) return ObjectWrapper.wrap(args[0]);
                throw new UnsupportedOperationException(name);
            }));
        }
    }

    @Override
    public void getMapAsync(OnMapReadyCallback callback) {
        if (playServices) {
            super.getMapAsync(callback);
            return;
        }
        if (map == null) map = new GoogleMap(proxy(IGoogleMapDelegate.class, this::mapCall));
        post(() -> callback.onMapReady(map));
    }

    private Object mapCall(String name, Object[] args) {
        switch (name) {
            case "getCameraPosition": return camera;
            case "moveCamera":
            case "animateCamera":
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback":
                // All four camera calls jump at once in this stub; the real GoogleMap animates the
                // animate calls and reports to their callback, which is ignored here.
                camera = ((Move) ObjectWrapper.unwrap((IObjectWrapper) args[0])).from(camera, getWidth(), getHeight());
                placeMarkers();
                return null;
            case "addMarker": return new PlainMarker((MarkerOptions) args[0]).delegate;
            case "clear":
                for (PlainMarker m : new ArrayList<>(markers)) m.remove();
                return null;
            case "setOnMarkerClickListener": markerClickListener = (zzar) args[0]; return null;
            case "setMyLocationEnabled": settings.put("myLocation", args[0]); return null;
            case "isMyLocationEnabled": return Boolean.TRUE.equals(settings.get("myLocation"));
            case "getUiSettings": return proxy(IUiSettingsDelegate.class, (n, a) -> {
                if (n.startsWith("set")) { settings.put(n.substring(3), a[0]); return null; }
                // A UI setting that was never set reads false in this stub, while the real
                // UiSettings starts with its gestures enabled.
                if (n.startsWith("is")) return Boolean.TRUE.equals(settings.get(n.substring(2)));
                throw new UnsupportedOperationException(n);
            });
            default: throw new UnsupportedOperationException(name);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) placeMarkers();
    }

    private void placeMarkers() {
        for (PlainMarker m : markers) m.place();
    }

    /** Mercator world pixel at zoom 0 (256 px around the world), x then y. */
    private static double[] world(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return new double[] {256 * (p.longitude + 180) / 360, 256 * (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI))};
    }

    private CameraPosition fit(LatLngBounds bounds, int padding, int width, int height) {
        double[] sw = world(bounds.southwest), ne = world(bounds.northeast);
        float density = getResources().getDisplayMetrics().density;
        double w = Math.max(1, (width - 2 * padding) / density), h = Math.max(1, (height - 2 * padding) / density);
        double zoom = Math.log(Math.min(w / Math.max(1e-9, ne[0] - sw[0]), h / Math.max(1e-9, sw[1] - ne[1]))) / Math.log(2);
        return new CameraPosition(bounds.getCenter(), (float) Math.max(0, Math.min(21, zoom)), 0, 0);
    }

    /** A marker: its options, tag and z-index, shown as a view with its icon that a tap hands to the listener. */
    private class PlainMarker {
        final ImageView view = new ImageView(getContext());
        zzt delegate;
        final String id = "m" + markers.size();
        LatLng position;
        float zIndex;
        IObjectWrapper tag;

        PlainMarker(MarkerOptions options) {
            position = options.getPosition();
            zIndex = options.getZIndex();
            // Without an icon the view stays empty, whereas the real map draws its default pin;
            // the title only becomes a content description, and a tap opens no info window.
            if (options.getIcon() != null) view.setImageBitmap((Bitmap) ObjectWrapper.unwrap(options.getIcon().zzb()));
            view.setContentDescription(options.getTitle());
            delegate = proxy(zzt.class, (name, args) -> {
                switch (name) {
                    case "getId": return id;
                    case "getPosition": return position;
                    case "setPosition": position = (LatLng) args[0]; place(); return null;
                    case "getZIndex": return zIndex;
                    case "setZIndex": zIndex = (float) args[0]; view.setZ(zIndex); return null;
                    case "zze": tag = (IObjectWrapper) args[0]; return null;  // setTag
                    case "zzk": return tag;                                   // getTag
                    case "zzj": return args == null ? id.hashCode() : args[0] == delegate; // hashCode, equals
                    case "remove": remove(); return null;
                    default: throw new UnsupportedOperationException(name);
                }
            });
            view.setOnClickListener(v -> {
                try {
                    if (markerClickListener != null) markerClickListener.zza(delegate);
                } catch (android.os.RemoteException e) {
                    throw new IllegalStateException(e);
                }
            });
            markers.add(this);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            place();
        }

        void place() {
            double scale = Math.pow(2, camera.zoom) * getResources().getDisplayMetrics().density;
            double[] at = world(position), centre = world(camera.target);
            view.measure(0, 0);
            // The icon is always anchored at its bottom centre, which is the real default, but an
            // anchor or rotation from the options and the camera's bearing and tilt are not
            // applied here.
            view.setTranslationX((float) (getWidth() / 2.0 + (at[0] - centre[0]) * scale - view.getMeasuredWidth() / 2.0));
            view.setTranslationY((float) (getHeight() / 2.0 + (at[1] - centre[1]) * scale - view.getMeasuredHeight()));
        }

        void remove() {
            markers.remove(this);
            removeView(view);
        }
    }

    private interface Call { Object call(String name, Object[] args) throws Exception; }

    /** An in-process implementation of one of the map's delegate interfaces. */
    private static <T> T proxy(Class<T> type, Call call) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            switch (method.getName()) {
                case "asBinder": return null;
                case "equals": if (method.getDeclaringClass() == Object.class) return self == args[0]; break;
                case "hashCode": if (method.getDeclaringClass() == Object.class) return System.identityHashCode(self); break;
                case "toString": if (method.getDeclaringClass() == Object.class) return type.getSimpleName(); break;
            }
            return call.call(method.getName(), args);
        }));
    }

    private static IObjectWrapper wrap(Object o) {
        return ObjectWrapper.wrap(o);
    }
}
