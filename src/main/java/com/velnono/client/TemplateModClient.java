/*
 * Client entry point with an empty initializer, so the client registers nothing of its own.
 */
package com.velnono.client;

import net.fabricmc.api.ClientModInitializer;

public class TemplateModClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {}
}
