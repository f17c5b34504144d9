package com.banking.bankinglibrary.utils;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import logging.Logger;
import session.UserSession;

/**
 * Reads the FI configuration shipped with the app (assets/fi_configuration.json) into the session.
 * The bank's host is not in the file: "${bank.server.url}" stands for it and is taken from the environment setting,
 * the system property bank.server.url or else the environment variable BANK_SERVER_URL.
 */
public final class ConfigurationLoader {

    public static final String FILE_NAME = "fi_configuration.json";
    public static final String SERVER_SETTING = "bank.server.url";

    private ConfigurationLoader() {
    }

    public static void loadConfiguration() {
        try (InputStream in = Utils.getAppContext().getAssets().open(FILE_NAME)) {
            String server = System.getProperty(SERVER_SETTING, System.getenv("BANK_SERVER_URL"));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            String json = new String(bytes.toByteArray(), StandardCharsets.UTF_8)
                    .replace("${" + SERVER_SETTING + "}", server == null ? "" : server);
            UserSession.getInstance().setFiConfigurationDataContainer(
                    new Gson().fromJson(json, FIConfigurationDataContainer.class));
        } catch (IOException e) {
            Logger.error(e, "FI configuration could not be read");
        }
    }
}
