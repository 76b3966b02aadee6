/*
 * Plays gift particle effects through libGDX, and can add a row of number sprites for combo
 * counts. PendingEffect requests queued in pendingRequests are drained by processPending on each
 * render. Each one goes to tryAddEffect, which resolves the effect file through the
 * ResourceManager config and checks that every needed image exists. It then sets up the shared
 * particleSystem's emitters and takes a particle from the pool. Each frame moves every
 * ActiveEffect through a small stage machine, then removes it and calls onEffectEnd once its
 * particle completes. create must run first, because it builds the batch and particleSystem that
 * the loading and drawing code use.
 */
package com.zaltatro.gdx.shortvideo;

import android.text.TextUtils;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StreamUtils;
import com.zaltatro.common.utils.FileNameUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.gdx.shortvideo.download.ResourceManager;

import fxcache.CachedParticleFx;
import fxcache.TextureCache;
import render.FxEmitter;
import render.ImageSprite;
import render.ParticleFx;
import render.ParticleFxPool;
import render.RenderBatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class SVGiftParticleEffectView implements ApplicationListener {
    /**
     * Created on first use in tryAddEffect and cleared in dispose.
     */
    private ParticleFxPool effectPool = null;
    /**
     * Fetched by processPending when null, and set back to null after a failed add so the next
     * queued batch fetches it again.
     */
    private ResourceManager.ResourceConfig resourceConfig = null;

    /**
     * One playing effect; stage counts its progress through updateBasic or updateWithSprites.
     */
    class ActiveEffect {
        public float posX;
        public float posY;
        public ParticleFx particle = null;
        /**
         * 0 is the first frame. Later values mark drawing, completion and finished, and their
         * meaning differs per update method.
         */
        public int stage = 0;
        /**
         * Overwritten by tryAddEffect and passed to the particle's setDelay.
         */
        public int delay = 1000;
        public float elapsed = 0.0f;
        /**
         * For combo effects, holds the "_cool" badge first, then one digit sprite per decimal
         * digit, least significant first; loadSprites rebuilds it.
         */
        public Array<ImageSprite> sprites = new Array<>();
        public Array<ImageSprite> extraSprites = new Array<>();
        public String effectDir;
        /**
         * Base name returned by loadFrames or loadSingleFrame, used as the prefix for the "_cool"
         * and "_no" image names.
         */
        public String effectName;
        public AnimationType type = AnimationType.ANIMATION_TYPE_NULL;
        public int frameCount = -1;

        /**
         * Frees the particle and empties the sprite arrays; the textures themselves come from
         * textureCache, which is cleared separately.
         */
        public void dispose2() {
            if (particle != null) {
                particle.dispose();
            }
            if (sprites != null) {
                sprites.clear();
            }
            if (extraSprites != null) {
                extraSprites.clear();
            }
        }
    }

    /**
     * Arguments held for a later tryAddEffect call.
     */
    private class PendingEffect {
        public int delay;
        public AnimationType animationType;
        public SVGiftParticleEffectView.ParticleType particleType;
        public float posX;
        public float posY;
        public int frameCount;
    }

    /**
     * Returns true when the effect was started or an existing one was restarted. Returns false
     * when the config, effect file, frame images or count images are absent, which processPending
     * treats as a load failure.
     */
    private boolean tryAddEffect(int i, SVGiftParticleEffectView.ParticleType paramParticleType, AnimationType
            paramAnimationType,  float posX, float posY, int frameCount) {
        if (resourceConfig == null) {
            return false;
        }
        //重置动画
        ActiveEffect effect = reuseEffect(paramAnimationType, posX, posY,
                frameCount);
        // A reused entry gets no new particle and no onEffectStart. Only the count images for the
        // new frameCount are checked, under the entry's stored directory and name.
        if (effect != null) {
            return checkSpriteFiles(frameCount, effect.effectDir, effect.effectName,
                    effect.type);
        }
        String str1 = resourceConfig.rootDir;


        ActiveEffect localActiveEffect = new ActiveEffect();
        localActiveEffect.delay = i;
        localActiveEffect.type = paramAnimationType;
        localActiveEffect.frameCount = frameCount;
        localActiveEffect.effectDir = str1;
        String str2 = null;
        // For NULL only this branch applies, because the if/else chain below matches neither
        // value, so the basic file path stays.
        if (localActiveEffect.type == AnimationType.ANIMATION_TYPE_NULL) {
            str2 = new StringBuilder().append(str1).append(File.separator).append(resourceConfig.basicEffectFile).toString();
        }
        if (localActiveEffect.type == AnimationType.ANIMATION_TYPE_STONE) {
            str2 = new StringBuilder().append(str1).append(File.separator).append(resourceConfig.stoneEffectFile).toString();
        } else if (localActiveEffect.type == AnimationType.ANIMATION_TYPE_NONE) {
            str2 = new StringBuilder().append(str1).append(File.separator).append(resourceConfig.comboEffectFile).toString();
        }
        // A null path counts as absent, because TextUtils.isEmpty treats null as empty.
        boolean bool2 = fileExists(str2);
        String str3 = null;
        if (bool2) {
            if ((paramParticleType == SVGiftParticleEffectView.ParticleType.PARTICLE_TYPE_WATER) || (paramParticleType ==
                    SVGiftParticleEffectView.ParticleType.PARTICLE_TYPE_FIRE)) {
                // A count that is a multiple of ten loads every frame with one to two particles
                // each. For example, 20 takes every frame, while 23 takes about half the frames.
                str3 = loadFrames(frameCount % 10 == 0, str2, str1);
            } else {
                str3 = loadSingleFrame(str2, str1);
            }
            if (TextUtils.isEmpty(str3)) {
                return false;
            }

            // Emitter images are loaded only once the count images are confirmed, so a partial
            // combo never starts.
            if (checkSpriteFiles(frameCount, str1, str3, paramAnimationType)) {
                this.particleSystem.loadEmitterImages(Gdx.files.absolute(str1));
                localActiveEffect.effectName = str3;
                if (this.effectPool == null) {
                    this.effectPool = new ParticleFxPool(this.particleSystem, 3, 3);
                }
                ParticleFx localParticle = this.effectPool.obtain();

                if (paramParticleType == SVGiftParticleEffectView.ParticleType.PARTICLE_TYPE_NONE) {
                    localParticle.setPosition(posX, posY);
                }
                if (paramParticleType == SVGiftParticleEffectView.ParticleType.PARTICLE_TYPE_FIRE) {
                    int x;
                    int y;
                    // (0, 0) means no position was given, so the fire effect is placed at random.
                    if ((posX == 0.0f) && (posY == 0.0f)) {
                        if (this.centered) {
                            // With a width of 1000, x falls in [200, 800); y is spread over the
                            // middle three fifths of the height in the same way.
                            x = (int) (Gdx.graphics.getWidth() * Math.random() * 3.0D / 5.0D) + Gdx.graphics.getWidth() / 5;
                            y = (int) (Gdx.graphics.getHeight() * Math.random() * 3.0D / 5.0D) + Gdx.graphics.getHeight() / 5;
                        } else {
                            // With a width of 1000 and a height of 2000, i1 is 750, so y lands in
                            // (1400, 1850], near the top of the screen.
                            int i1 = Gdx.graphics.getWidth() * 3 / 4;

                            x = (int) (Gdx.graphics.getWidth() * Math.random() * 3.0D / 5.0D) + Gdx.graphics.getWidth() / 5;
                            y = Gdx.graphics.getHeight() - (int) (i1 * Math.random() * 3.0D / 5.0D) - i1 / 5;
                        }
                    } else {
                        x = (int) posX;
                        // Explicit positions are raised by 60 px, as are water positions below.
                        y = 60 + (int) posY;
                    }
                    localParticle.setPosition(x, y);
                }
                if (paramParticleType == SVGiftParticleEffectView.ParticleType.PARTICLE_TYPE_WATER) {
                    localParticle.setPosition((int) posX, 60 + (int) posY);
                }
                if (this.stateListener != null) {
                    this.stateListener.onEffectStart(paramAnimationType);
                }

                localParticle.setDelay(i);
                localActiveEffect.particle = localParticle;
                localActiveEffect.posX = posX;
                localActiveEffect.posY = posY;
                this.activeEffects.add(localActiveEffect);
                return true;
            }
        }
        return false;
    }

    public static enum AnimationType {
        ANIMATION_TYPE_NULL,

        ANIMATION_TYPE_STONE,

        ANIMATION_TYPE_NONE;
    }

    FxEmitter template;
    private OnStateListener stateListener;

    public static enum ParticleType {
        PARTICLE_TYPE_WATER,

        PARTICLE_TYPE_FIRE,

        PARTICLE_TYPE_NONE;
    }

    int particleSize = 0;
    private boolean paused = false;
    private boolean centered = false;
    private boolean visible = true;
    private boolean wasIdle = false;
    RenderBatch batch;
    ParticleFx particleSystem;
    List<ActiveEffect> activeEffects = new ArrayList();
    List<PendingEffect> pendingRequests = new ArrayList();

    /**
     * Needed only for combo effects with a count other than 0 or 1. All other cases pass straight
     * through.
     */
    private boolean checkSpriteFiles(int paramInt, String paramString1, String paramString2, AnimationType paramAnimationType) 
    {
        if ((paramAnimationType == AnimationType.ANIMATION_TYPE_NONE) && (paramInt != 0) && (paramInt != 1)) 
        {
            int i = paramInt;
            int j;
            // The badge tier comes from the count: below 20 is 0, below 40 is 1, below 60 is 2,
            // and anything higher is 3.
            if (i < 20) 
            {
                j = 0;
            } else if (i < 40) 
            {
                j = 1;
            } else if (i < 60) {
                j = 2;
            } else {
                j = 3;
            }
            String str1 = new StringBuilder().append(paramString2).append("_cool").append(j).append(".png").toString();

            if (!fileExists(new StringBuilder().append(paramString1).append(File.separator).append(FileNameUtil.toStoredName(str1))
                    .toString())) {
                return false;
            }

            i = paramInt;
            // one "_no" image per decimal digit of the count
            for (; i != -1; ) {
                paramInt = i / 10;
                j = i % 10;

                if ((paramInt == 0) && (j == 0)) {
                    return true;
                }

                String str2 = new StringBuilder().append(paramString2).append("_no").append(j).append(".png").toString();

                if (!fileExists(new StringBuilder().append(paramString1).append(File.separator).append(FileNameUtil.toStoredName(str2))
                        .toString())) {
                    return false;
                }

                i = paramInt;
                if (paramInt == 0) {
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Drains the queue in order, stopping at the first failure.
     */
    private void processPending() {
        int i = pendingRequests.size();
        if (i <= 0) {
            return;
        }

        if (resourceConfig == null) {
            resourceConfig = ResourceManager.getConfig();
        }
        // Without a config, every queued request is dropped and the listener gets a single end
        // event plus a load failure.
        if (resourceConfig == null) {
            pendingRequests.clear();
            if (this.stateListener != null) {
                this.stateListener.onEffectEnd(AnimationType.ANIMATION_TYPE_NONE);
                this.stateListener.onLoadFailed();
            }
            return;
        }

        for (int j = 0; j < i; j++) {
            PendingEffect localPendingEffect = (PendingEffect) pendingRequests.get(j);
            // A failed add invalidates the resource manager and discards the rest of the queue, so
            // later requests are not tried against stale files.
            if ((localPendingEffect != null) && !(tryAddEffect(localPendingEffect.delay, localPendingEffect.particleType,
                    localPendingEffect.animationType, localPendingEffect.posX, localPendingEffect.posY, localPendingEffect.frameCount))) {
                ResourceManager.getInstance().invalidate();
                resourceConfig = null;
                pendingRequests.clear();
                if (stateListener != null) {
                    stateListener.onEffectEnd(AnimationType.ANIMATION_TYPE_NONE);
                    stateListener.onLoadFailed();
                }
                break;
            }

            // Removing the head and stepping j back keeps j at 0, so each pass takes the new first
            // element; i is then refreshed to the shrunken size.
            if (pendingRequests.size() > j) {
                pendingRequests.remove(j);
                j--;
            }
            i = pendingRequests.size();
        }

    }

    /**
     * Callbacks run from within render and processPending.
     */
    public interface OnStateListener 
    {
        public abstract void onLoadFailed();

        public abstract void onEffectStart(SVGiftParticleEffectView.AnimationType paramAnimationType);

        public abstract void onEffectEnd(SVGiftParticleEffectView.AnimationType paramAnimationType);
    }

    /**
     * Empty or null names report false without touching the file system.
     */
    public static  boolean fileExists(String filename)
    {
        try
        {
            if (TextUtils.isEmpty(filename)) {
                return false;
            }

            return Gdx.files.absolute(filename).exists();
        } catch (Exception localException) {
            DebugLog.logException(localException);
        }
        return true;
    }

    /**
     * Restarts a matching entry in place instead of adding a duplicate: stage and elapsed go to
     * zero, and the particle is reset and moved.
     */
    private ActiveEffect reuseEffect(AnimationType animationType,  float posX, float posY, int frameCount)
    {
        for (int i = 0 ; i  < activeEffects.size(); i++) {
            ActiveEffect localObject = activeEffects.get(i);
            // Any combo entry matches a new combo request, whatever its position.
            if ((((ActiveEffect) localObject).type == AnimationType.ANIMATION_TYPE_NONE) && (((ActiveEffect)
                    localObject).type == animationType)) {
                ((ActiveEffect) localObject).stage = 0;
                ((ActiveEffect) localObject).elapsed = 0.0F;
                ((ActiveEffect) localObject).posX = posX;
                ((ActiveEffect) localObject).posY = posY;
                ((ActiveEffect) localObject).frameCount = frameCount;

                if (((ActiveEffect) localObject).particle != null) {
                    ((ActiveEffect) localObject).particle.reset();
                    ((ActiveEffect) localObject).particle.setPosition(posX, posY);
                }
                return (ActiveEffect) localObject;
            }
            // A stone entry matches only a request at exactly the same coordinates.
            if ((((ActiveEffect) localObject).type != AnimationType.ANIMATION_TYPE_STONE) || (((ActiveEffect)
                    localObject).type != animationType) || (((ActiveEffect) localObject).posX != posX) || (((ActiveEffect)
                    localObject).posY != posY)) {
                continue;
            }
            ((ActiveEffect) localObject).stage = 0;
            ((ActiveEffect) localObject).elapsed = 0.0F;
            ((ActiveEffect) localObject).posX = posX;
            ((ActiveEffect) localObject).posY = posY;
            ((ActiveEffect) localObject).frameCount = frameCount;

            if (((ActiveEffect) localObject).particle != null) {
                ((ActiveEffect) localObject).particle.reset();
                ((ActiveEffect) localObject).particle.setPosition(posX, posY);
            }
            return (ActiveEffect) localObject;
        }
        return null;
    }

    /**
     * Builds the combo's sprite row from textureCache, using the same tier and digit rules as
     * checkSpriteFiles.
     */
    private void loadSprites(ActiveEffect paramActiveEffect) {
        if (paramActiveEffect.type == AnimationType.ANIMATION_TYPE_NONE) {
            paramActiveEffect.sprites.clear();
            int i = paramActiveEffect.frameCount;
            if ((i == 0) || (i == 1)) {
                return;
            }

            // 3 stays as the tier for counts of 60 and above.
            int j = 3;

            if (i < 20) {
                j = 0;
            } else if (i < 40) {
                j = 1;
            } else if (i < 60) {
                j = 2;
            }



            String str1 = new StringBuilder().append(paramActiveEffect.effectDir).append(File.separator).append(FileNameUtil.toStoredName(new
                    StringBuilder().append(paramActiveEffect.effectName).append("_cool").append(j).append(".png").toString())).toString();

            Texture localTextureRegion = null;
            // A texture the cache cannot load is skipped, so the row just has fewer sprites.
            localTextureRegion = textureCache.loadTexture(str1);
            if (localTextureRegion != null) {
                ImageSprite localSprite = new ImageSprite(localTextureRegion);
                paramActiveEffect.sprites.add(localSprite);

            }

            int grade = i;
            int k;

            // one "_no" sprite per decimal digit of the count
            for (; grade != -1; ) {
                k = grade / 10;
                j = grade % 10;
                String str2;
                ImageSprite localSprite;

                if ((k == 0) && (j == 0) && (paramActiveEffect.sprites.size == 1)) {
                    return;
                }
                str2 = new StringBuilder().append(paramActiveEffect.effectDir).append(File.separator).append(FileNameUtil.toStoredName
                        (new StringBuilder().append(paramActiveEffect.effectName).append("_no").append(j).append(".png")
                        .toString())).toString();
                Texture localTextureRegion2 = textureCache.loadTexture(str2);
                if (localTextureRegion2 != null) {
                    localSprite = new ImageSprite(localTextureRegion2);
                    paramActiveEffect.sprites.add(localSprite);

                }


                grade = k;
                if (k == 0) {
                    break;

                }

            }
            return;
        }
    }

    /**
     * Returns true once the entry should be removed. Stage 0 loads the sprites and draws one
     * frame. Stage 1 redraws until the particle completes. Stage 2 is one more frame before
     * removal.
     */
    private boolean updateWithSprites(ActiveEffect paramActiveEffect) {
        float f1, f2;
        if (paramActiveEffect.stage == 0) {
            if (paramActiveEffect.stage == 0) {
                loadSprites(paramActiveEffect);
            }
            int i = paramActiveEffect.sprites.size;
            f1 = paramActiveEffect.posX;
            for (int j = 0; j < i; j++) {
                ImageSprite localSprite = (ImageSprite) paramActiveEffect.sprites.get(j);

                RenderBatch localBatch = batch;
                if (j == 0) {
                    // Sprites are laid out right to left. With posX 300 and a 100 px badge, the
                    // badge goes at 270, then f1 is 250. A 40 px digit goes at 210, and the next
                    // digit at 150, so the lowest digit sits rightmost.
                    f2 = f1 - localSprite.getWidth() / 2.0F + 20.0F;
                } else {
                    f2 = f1 - localSprite.getWidth();
                }

                localBatch.draw(localSprite, f2, paramActiveEffect.posY + 130.0F, localSprite
                        .getWidth() * 1.0F,
                        localSprite.getHeight() * 1.0F);

                f1 = f2 - 20.0F;
            }
            // The particle is drawn after the sprites, so it appears over them.
            paramActiveEffect.particle.draw(batch, Gdx.graphics.getDeltaTime());


            // Stage 0 lasts exactly one frame.
            paramActiveEffect.stage = 1;
        } else if (paramActiveEffect.stage == 1) {
            int i = paramActiveEffect.sprites.size;
            f1 = paramActiveEffect.posX;
            for (int j = 0; j < i; j++) {
                ImageSprite localSprite = (ImageSprite) paramActiveEffect.sprites.get(j);

                RenderBatch localBatch = batch;
                if (j == 0) {
                    f2 = f1 - localSprite.getWidth() / 2.0F + 20.0F;
                } else {
                    f2 = f1 - localSprite.getWidth();
                }

                // From the second frame on, the row is drawn 70 px higher (posY + 200 instead of +
                // 130) at 1.2 times its size; positions still use the unscaled widths.
                localBatch.draw(localSprite, f2, paramActiveEffect.posY + 200.0F, localSprite
                        .getWidth() * 1.2F,
                        localSprite.getHeight() * 1.2F);

                f1 = f2 - 20.0F;
            }

            paramActiveEffect.particle.draw(batch, Gdx.graphics.getDeltaTime());
            if (paramActiveEffect.particle.isComplete()) {
                paramActiveEffect.stage = 2;
            }
        } else if (paramActiveEffect.stage == 2) {
            // One more frame passes after completion before render removes the entry.
            paramActiveEffect.stage = 3;
            return true;
        }

        return false;
    }

    /**
     * Draws until the particle completes, then reports done on the following frame.
     */
    private boolean updateBasic(ActiveEffect paramActiveEffect) {
        if (paramActiveEffect.stage == 0) {
            paramActiveEffect.particle.draw(this.batch, Gdx.graphics.getDeltaTime());
            if (paramActiveEffect.particle.isComplete()) {
                paramActiveEffect.stage = 1;
            }
        } else {
            if (paramActiveEffect.stage == 1) {
                paramActiveEffect.stage = 2;
                return true;
            }
        }
        return false;
    }

    @Override
    public void resize(int paramInt1, int paramInt2) {
    }

    /**
     * Fills the particle system with one emitter per numbered frame image of the template. Returns
     * the image prefix, or an empty string if any frame file is missing.
     */
    public String loadFrames(boolean paramBoolean, String paramString1, String paramString2) {
        this.particleSystem.getEmitters().clear();

        if (this.template == null) {
            // The template is parsed only once and reused by later calls, until dispose releases
            // it.
            this.template = loadEffectFile(Gdx.files.absolute(paramString1));
        }
        String str1 = "";
        String str2 = "";
        int i = 0;
        if (this.template != null) {
            str1 = this.template.getImagePath();
            // An image path ending in "img4" gives the prefix up to and including "img" and a
            // frame count of 4, so frames 0 to 3 are expected.
            str2 = str1.substring(0, 3 + str1.lastIndexOf("img"));
            i = Integer.parseInt(str1.substring(3 + str1.lastIndexOf("img")));
            // A random 0 or 1 chooses whether the even or the odd frames are kept in the partial
            // mode.
            int j = new SecureRandom().nextInt(2);

            for (int k = 0; k < i; k++) {
                FxEmitter localParticleEffect = new FxEmitter(this.template);
                String str3 = FileNameUtil.toStoredName(new StringBuilder().append(str2).append(k).append(".png").toString());

                // A single missing frame abandons the load; emitters added so far stay in the
                // system.
                if (!fileExists(new StringBuilder().append(paramString2).append(File.separator).append(str3).toString())) {
                    return "";
                }
                localParticleEffect.setImagePath(str3);

                if (paramBoolean) {
                    localParticleEffect.setMinParticleCount(1);
                    localParticleEffect.setMaxParticleCount(2);

                    this.particleSystem.getEmitters().add(localParticleEffect);
                } else if ((k + j) % 2 == 0) {
                    this.particleSystem.getEmitters().add(localParticleEffect);
                }
            }
        }
        // Empty when the template could not be read, which makes tryAddEffect fail.
        return str2;
    }

    @Override
    public void create() {
        // A second call is ignored, so the batch and particle system are built only once.
        if (batch != null) {
            return;
        }
        this.batch = new RenderBatch();
        // The particle system loads through the same textureCache that loadSprites uses, so
        // clearing the cache affects both.
        this.particleSystem = new CachedParticleFx(textureCache);

        boolean bool = Gdx.graphics.getWidth() > Gdx.graphics.getHeight();

        // Two thirds of the shorter screen side; at 1080 by 1920 this is 720.
        this.particleSize = ((bool ? Gdx.graphics.getHeight() : Gdx.graphics.getWidth()) * 2 / 3);
    }

    /**
     * Replaces all emitters with the single one in the effect file. Returns its image path without
     * ".png", or an empty string when that image is missing.
     */
    public String loadSingleFrame(String paramString1, String paramString2) {
        this.particleSystem.getEmitters().clear();
        FxEmitter localParticleEffect = loadEffectFile(Gdx.files.absolute(paramString1));
        String str1 = "";
        if (localParticleEffect != null) {
            str1 = localParticleEffect.getImagePath();
            // The on-disk name is derived with FileNameUtil.toStoredName, as for every other image
            // here.
            String str2 = FileNameUtil.toStoredName(new StringBuilder().append(str1).append(".png").toString());

            if (!fileExists(new StringBuilder().append(paramString2).append(File.separator).append(str2).toString())) {
                return "";
            }
            localParticleEffect.setImagePath(str2);
        }
        this.particleSystem.getEmitters().add(localParticleEffect);

        return str1;
    }

    private TextureCache textureCache = new TextureCache();

    /**
     * Releases the batch, active particles, pool, template, queue and cached textures, in that
     * order.
     */
    @Override
    public void dispose() {
        if (batch != null) {
            batch.dispose();


        }
        for (int i =  0;i < activeEffects.size();i++) {
            ActiveEffect localActiveEffect = (ActiveEffect) activeEffects.get(i);
            if (localActiveEffect != null) {
                localActiveEffect.dispose2();
            }
        }

        if (this.effectPool != null) {
            this.effectPool.clear();
        }

        if (this.template != null) {
            this.template.release();
            this.template = null;
        }

        if (this.pendingRequests != null) {
            this.pendingRequests.clear();
        }
        if (textureCache != null) {
            textureCache.clear();
        }

        DebugLog.debug("libgdx", "dispose: ");
    }

    /**
     * Parses an emitter definition from a file; read or parse errors surface as
     * GdxRuntimeException naming the file.
     */
    public FxEmitter loadEffectFile(FileHandle file) {
        InputStream localInputStream = file.read();
        BufferedReader localBufferedReader = null;
        try {


            // The reader uses a 512-character buffer.
            FxEmitter localParticleEffect = new FxEmitter(
                    localBufferedReader = new BufferedReader(new InputStreamReader(localInputStream), 512));
            return localParticleEffect;
        } catch (IOException localIOException) {
            throw new com.badlogic.gdx.utils.GdxRuntimeException(new StringBuilder().append("Error loading effect: ").append(file)
                    .toString(), localIOException);
        } finally {
            // The reader is closed whether parsing succeeds or fails.
            StreamUtils.closeQuietly(localBufferedReader);
        }

    }

    /**
     * Takes effect on the next render: a hidden view drops its active effects and leaves the queue
     * unprocessed.
     */
    public void setVisible(boolean paramBoolean) {
        this.visible = paramBoolean;
    }

    public void setStateListener(OnStateListener paramOnStateListener) {
        this.stateListener = paramOnStateListener;
    }

    @Override
    public void pause() {
    }

    @Override
    public void render() {
        if (DebugLog.isDebug) {
            DebugLog.debug("SVGiftParticleEffectView", "render: ");
        }

        // The surface is cleared to transparent black before the pause check, so a paused view
        // shows nothing.
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        Gdx.gl.glClear(16640);
        if (this.paused) {
            return;
        }
        // Each dropped effect still gets onEffectEnd so listeners stay balanced with
        // onEffectStart.
        if (!(this.visible)) {
            for (; (activeEffects.size() > 0) ; ) {
                ActiveEffect localActiveEffect2 = (ActiveEffect) activeEffects.get(0);
                activeEffects.remove(localActiveEffect2);
                if (this.stateListener != null) {
                    this.stateListener.onEffectEnd(localActiveEffect2.type);
                }
            }
            // wasIdle limits the cache clear to once per hidden or idle stretch rather than every
            // frame.
            if (!(this.wasIdle)) {
                this.wasIdle = true;
                if (textureCache != null) {
                    textureCache.clear();
                }
            }
            return;
        }
        if (this.visible) {
            // New effects are started before drawing, so they appear in this frame.
            processPending();
        } else {
            pendingRequests.clear();
        }


        if (activeEffects.isEmpty()) {
            if (!this.wasIdle) {
                this.wasIdle = true;
                if (textureCache != null) {
                    textureCache.clear();
                }
            }
            return;
        }
        // Marks the view busy so the next idle frame clears the cache again.
        this.wasIdle = false;

        batch.begin();

        for (int i = 0; i < activeEffects.size(); ++i) {

            ActiveEffect localActiveEffect1 = (ActiveEffect) activeEffects.get(i);

            boolean bool = false;

            // NULL is handled by this separate if; the following chain does not match it, so the
            // result is not overwritten.
            if (localActiveEffect1.type == AnimationType.ANIMATION_TYPE_NULL) {
                bool = updateBasic(localActiveEffect1);
            }


            if (localActiveEffect1.type == AnimationType.ANIMATION_TYPE_STONE) {
                bool = updateBasic(localActiveEffect1);
            } else if (localActiveEffect1.type == AnimationType.ANIMATION_TYPE_NONE) {
                bool = updateWithSprites(localActiveEffect1);
            }


            // The index steps back after removal so the next entry is not skipped.
            if (bool) {
                this.activeEffects.remove(localActiveEffect1);
                localActiveEffect1.particle.dispose();
                --i;
                if (this.stateListener != null) {
                    this.stateListener.onEffectEnd(localActiveEffect1.type);
                }
            }
        }
        batch.end();

        if (!(this.visible)) {
            Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            Gdx.gl.glClear(16640);
        }
    }

    @Override
    public void resume() {
    }

}
