package config;

/**
 * The settings a screen is created with.
 */
public class ScreenConfig {
}
