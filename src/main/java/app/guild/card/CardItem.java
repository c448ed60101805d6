package app.guild.card;

/**
 * A guide card; its indicator calls back here when the guide is done.
 */
public interface CardItem {
    void startMainActivity();
}
