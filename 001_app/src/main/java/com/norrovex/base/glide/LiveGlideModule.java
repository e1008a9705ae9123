/*
 * Configures Glide for the app. applyOptions initialises the networking helpers and sets the
 * memory, bitmap and disk caches. registerComponents routes every GlideUrl load through an OkHttp
 * client from HttpClientFactory. Glide calls applyOptions before registerComponents when it is
 * first built.
 */
package com.norrovex.base.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.net.unsafe.HttpClientFactory;
import app.net.unsafe.ImageDisplay;
import app.net.unsafe.NetBootstrap;
import app.net.unsafe.NetConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

@GlideModule
public final class LiveGlideModule extends AppGlideModule {
    public LiveGlideModule() {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // These run here, during Glide's one-time setup, ahead of the client creation in
        // registerComponents.
        NetBootstrap.init();
        ImageDisplay.init();
        NetConfig.init();
        // Built with factor 1.0; its getMemoryCacheSize() and getBitmapPoolSize() size the next two builder arguments.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).setMemoryCacheScreens(1.0F).build();
        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
        builder.setBitmapPool(new LruBitmapPool(calculator.getBitmapPoolSize()));
        // 52428800 bytes is 50 MiB (50 × 1024 × 1024), the disk cache's maximum size.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, context.getCacheDir().getAbsolutePath(), 52428800L));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient client = HttpClientFactory.createClient();
        // replace drops Glide's default loaders for this model and data pair, so URL images go
        // only through the given client.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Glide then skips scanning the manifest for older module declarations.
        return false;
    }
}
