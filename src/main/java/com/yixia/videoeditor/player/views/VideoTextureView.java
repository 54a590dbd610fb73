/*
 * TextureView that measures itself to a width and height set from outside and feeds its Surface to
 * a VideoManager. When the texture becomes available, it either reattaches a SurfaceTexture it
 * kept from before, if that texture's Surface is still valid, or wraps the new texture in a
 * Surface and passes it to the player with the custom size. Because onSurfaceTextureDestroyed
 * returns false, TextureView does not release the texture, which is what lets it be reattached
 * later. setSurface and resizeSurface re-send the held surface to the player on demand.
 */
package com.yixia.videoeditor.player.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.yixia.base.utils.Logger;
import com.yixia.videoeditor.player.player.VideoManager;

/**
 * 根据视频大小设置固定宽高
 */
public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener{
    /**
     * Fixed size applied in onMeasure and sent to the player; 0 until setWidth/setHeight are
     * called.
     */
    private int width;
    private int height;
    /**
     * Texture and Surface kept across detach so that a later availability callback can reuse them.
     */
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * True between the available and destroyed callbacks; isAvailable and setSurface rely on it.
     */
    private boolean available = false;


    private VideoManager player;

    public VideoTextureView(Context context, VideoManager player) {
        super(context);
        Logger.e("FullscreenTextureView", " VideoTextureView..:" + this);
        this.player = player;
        setSurfaceTextureListener(this);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getCustomWidth() {
        return width;
    }

    public int getCustomHeight() {
        return height;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * Re-sends the held surface with the current custom size, e.g. after setWidth/setHeight;
     * before the first availability callback the surface passed is null.
     */
    public void resizeSurface(){
        if(player != null){
            Logger.e("FullscreenTextureView", "resize width:" + width + " height:" + height);
            player.setSurface(surface, getCustomWidth(), getCustomHeight());
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first to satisfy the measure contract, then its result is replaced by the
        // custom size whatever the measure specs say, so layout params do not change this view's
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Exceptions from the attach/detach callbacks are logged instead of propagated.
        try {
            super.onDetachedFromWindow();
            Logger.e("FullscreenTextureView", "onDetachedFromWindow this:" + this);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("FullscreenTextureView", "onDetachedFromWindow error:" + e.getMessage() + " code:" + this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
            Logger.e("FullscreenTextureView", "onAttachedToWindow this:" + this);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("FullscreenTextureView", "onAttachedToWindow error:" + e.getMessage() + " code:" + this);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.e("FullscreenTextureView", " onSurfaceTextureAvailable " + this);
        available = true;
        // Reuse path: the old texture goes back into the view so the player keeps drawing into the
        // Surface it already has, and the newly supplied texture is not adopted.
        if(this.surfaceTexture != null && this.surface != null && this.surface.isValid()){
            setSurfaceTexture(this.surfaceTexture);
        }else{
            // First use, or the old Surface is no longer valid: adopt the new texture and hand a
            // fresh Surface to the player.
            this.surfaceTexture = surface;
            this.surface = new Surface(surface);
            if (player != null) {
                player.setSurface(this.surface, getCustomWidth(), getCustomHeight());
            }
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int w, int h) {
        Logger.e("FullscreenTextureView", " onSurfaceTextureSizeChanged..mPlaystate: w:" + w + " h:" + h);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.e("FullscreenTextureView", " onSurfaceTextureDestroyed..:" + this);
        available = false;
        // Returning false tells TextureView not to release the texture, which keeps it usable for
        // the reuse path in onSurfaceTextureAvailable.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Hands the surface to the player only while a texture is present and available, creating a
     * new Surface over the current texture when none is held or the old one is invalid.
     */
    public void setSurface(){
        Logger.e("FullscreenTextureView", "setSurface。。。 isAvailable:" + available + "surface:" + (surface != null ? surface.isValid() : "null") + " this:" + this + " getSurfaceTexture:" + getSurfaceTexture());
        if(getSurfaceTexture() != null && available){
            if(surface == null || !surface.isValid()){
                surface = new Surface(getSurfaceTexture());
            }
            if (player != null) {
                player.setSurface(surface, getCustomWidth(), getCustomHeight());
            }
        }

    }
    @Override
    public boolean isAvailable(){
        return available && surface != null && surface.isValid();
    }

    public void releaseTexture(){
        Logger.e("FullscreenTextureView", " releaseTexture..:" + this);
    }


}
