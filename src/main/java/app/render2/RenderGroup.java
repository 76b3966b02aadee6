/*
 * Runs a chain of render nodes in insertion order, each node's output texture becoming the next
 * node's input, and returns the last texture. Earlier nodes are sized by the scale factor while
 * the last node gets the full size. Only the first node draws with additive blending.
 */
package app.render2;

import android.opengl.GLES20;

import com.zaltatro.trackvirlib.wallpaper.render.IGlProgram;

import java.util.ArrayList;
import java.util.List;

/**
 * 渲染程序组
 */
public class RenderGroup implements IGlProgram {
    private List<RenderNode2> programs;

    /**
     * The list is created on the first add, so setSize, prepare and render require at least one
     * addProgram call before they are used.
     */
    public void addProgram(RenderNode2 program) {
        if (programs == null) {
            programs = new ArrayList<>();
        }
        programs.add(program);
    }

    public void setSize(int width, int height,float scale) {
        for(int i=0;i<programs.size();i++){
            RenderNode2 program = programs.get(i);
            if (program == null) {
                continue;
            }
            // For example, width 1080 at scale 0.5 gives 540 to every node but the last, which
            // gets 1080.
            if (i == programs.size() - 1){
                program.setSize(width, height, scale);
            }else{
                program.setSize((int)(width*scale), (int)(height*scale), scale);
            }
        }
    }

    public void prepare() {
        for (int i = 0; i < programs.size(); i++) {
            RenderNode2 program = programs.get(i);
            if (program == null) {
                continue;
            }
            program.prepare();
        }
    }

    public int render() {
        int inputTexture = 0;
        for (int i = 0; i < programs.size(); i++) {
            RenderNode2 render = programs.get(i);
            if (render == null) {
                continue;
            }
            // The first node receives texture 0; each later node receives the texture returned by
            // the node before it.
            render.setInputTexture(inputTexture);
            if (i == 0) {
                //首次开启blender
                GLES20.glEnable(GLES20.GL_BLEND);
                // With ONE, ONE blending, the first node's output is added to what is already in
                // its target; blending is turned off again before the next node.
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
            }
            inputTexture = render.drawFrame();
            if (i == 0) {

                //disable
                GLES20.glDisable(GLES20.GL_BLEND);
            }
        }
        return inputTexture;
    }
}
