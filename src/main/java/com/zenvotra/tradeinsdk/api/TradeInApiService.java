/*
 * A thin wrapper that holds the TradeInManager obtained for an activity and forwards startTesting
 * to its startTradeIn.
 */
package com.zenvotra.tradeinsdk.api;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvotra.tradeinsdk.constant.Partners;

public class TradeInApiService {
    TradeInManager tradeService;
    private static TradeInApiService INSTANCE;

    public TradeInApiService(AppCompatActivity context) {
        tradeService=TradeInManager.getInstance(context);

    }

    /**
     * Only the first call's activity is used; later calls return the cached instance whatever
     * context they pass.
     */
    public static TradeInApiService getInstance(AppCompatActivity context) {
        if (INSTANCE == null) {
            INSTANCE = new TradeInApiService(context);
        }

        return INSTANCE;
    }

    public void startTesting(Context appcontext,String userId,String keyAccess,Partners partner,boolean toProduction,boolean enableLogging,String variantName){

        tradeService.startTradeIn(appcontext,userId,keyAccess,partner,toProduction,enableLogging,variantName);

    }

}
