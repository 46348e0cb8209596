/*
 * A chained builder whose instances each take a new dispatcher from Schedulers.
 */
package app.ads.net;

public final class ParamsBuilder extends Chained.ChainedBuilder<Object, ParamsBuilder> {
    public final Dispatcher dispatcher = Schedulers.newDispatcher();
}
