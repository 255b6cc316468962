package unnamed;

/**
 * Plain holder for one kill-feed entry. Only the feed is fixed at construction; every other field
 * keeps its default until the caller fills it in.
 */
class KillEvent {
    public String killer, assister, target;
    public short weaponId;

    public int killerTeamId;
    public int targetTeamId;

    public boolean isRelated;
    // if this is a suicide
    public boolean isSuicide;
    // if the target was a sentry
    public boolean isSentryKill;
    // if the target was my sentry
    public boolean isMySentryKill;


    final KillFeed feed;

    KillEvent(KillFeed feed_) {
        feed = feed_;
    }

    @Override
    public String toString() {
        return " killer: "+killer
            +" assister: "+assister
            +" target: "+target
            +" weaponId: "+weaponId
            +" killerTeamId: "+killerTeamId
            +" targetTeamId: "+targetTeamId
            +" isRelated: "+isRelated
            +" isSentryKill: "+isSentryKill
            +" isMySentryKill: "+isMySentryKill
            +" isSuicide: "+isSuicide;
    }
}
