package app.guild;

/**
 * The screen that hosts the guide cards.
 */
public interface GuildHost {
}
