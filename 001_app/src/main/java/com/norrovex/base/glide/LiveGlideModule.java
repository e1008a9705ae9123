package com.norrovex.base.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.net.unsafe.HttpClientFactory;
import app.net.unsafe.ImageDisplay;
import app.net.unsafe.NetBootstrap;
import app.net.unsafe.NetConfig;

import c.b.a.d_2;
import c.b.a.p.p.a0.k;
import c.b.a.p.p.b0.f_2;
import c.b.a.p.p.b0.i_2;
import c.b.a.r.a_2;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public final class LiveGlideModule extends a_2 {
    public LiveGlideModule() {
    }

    /**
     * The three init calls always run first, before any builder setting is applied.
     */
    @Override
    public void a(Context context, d_2 builder) {
        NetBootstrap.init();
        ImageDisplay.init();
        NetConfig.init();
        // Built with factor 1.0; its d() and b() results size the next two builder arguments.
        i_2 calculator = new i_2.a_2(context).b(1.0F).a();
        builder.d(new c.b.a.p.p.b0.g_2(calculator.d()));
        builder.b(new k(calculator.b()));
        // 52428800 equals 50 * 1024 * 1024, paired with the app cache directory path.
        builder.c(new f_2(context, context.getCacheDir().getAbsolutePath(), 52428800L));
    }

    @Override
    public void b(@NonNull Context context, @NonNull c.b.a.c_2 glide, @NonNull c.b.a.i_2 registry) {
        OkHttpClient client = HttpClientFactory.createClient();
        // Routes loads through the OkHttpClient returned by HttpClientFactory.
        registry.r(c.b.a.p.q.g_2.class, InputStream.class, new c.b.a.o.a.c_2.a_2(client));
    }

    @Override
    public boolean c() {
        return false;
    }
}
