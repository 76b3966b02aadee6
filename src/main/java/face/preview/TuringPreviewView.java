/*
 * Passes view creation, callback setup, camera binding and teardown straight to a riskView object.
 * setRiskView must be called first, because every forwarding method dereferences riskView and
 * would throw NullPointerException while it is unset.
 */
package face.preview;

import android.content.Context;
import android.view.View;

import com.tencent.cloud.huiyansdkface.facelight.tools.deviceRisk.b_2;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;
import com.tencent.cloud.huiyansdkface.wecamera.view.a_2;

import camera.CameraController;

public class TuringPreviewView implements a_2 {

    @Override
    public View a(Context context) {
        return riskView.a(context);
    }

    @Override
    public void a(a_2.a_3 callback) {
        WLogger.f("TuringPreviewView", "set TuringCallback");
        riskView.a(callback);
    }

    @Override
    public boolean a() {
        // Returns false no matter what state the object is in.
        return false;
    }

    @Override
    public void b(CameraController cameraController) {
        // Hands over the controller's camera, not the controller itself.
        riskView.c(cameraController.getCamera());
    }

    public void setRiskView(b_2 riskView) {
        this.riskView = riskView;
    }

    private b_2 riskView;

    public void destroy() {
        WLogger.b("TuringPreviewView", "destroy");
        riskView.a();
    }
}
