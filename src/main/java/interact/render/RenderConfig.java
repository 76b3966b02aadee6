package interact.render;

/**
 * Render settings an InteractCanvasRenderer keeps for its draws. The renderer creates one and reads
 * no member of it, so it carries none here.
 */
public class RenderConfig {
}
