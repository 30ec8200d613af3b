package jp.co.dalrifen.uncrowned.resources;

public final class R
{
    private R()
    {
    }
}
