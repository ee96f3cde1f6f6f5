// Stand-in for Minecraft's PackRepository: only what Teraphobia uses.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

public class PackRepository {
    private final Set<RepositorySource> f_10497_;
    private Map<String, Pack> f_10498_ = Map.of();
    private List<Pack> f_10499_ = List.of();

    public PackRepository(RepositorySource... sources) {
        f_10497_ = Set.of(sources);
    }

    public void m_10506_() {
        Map<String, Pack> available = new TreeMap<>();
        for (RepositorySource source : f_10497_) source.m_7686_(pack -> available.put(pack.m_10446_(), pack));
        f_10498_ = available;
    }

    public void m_10509_(Collection<String> ids) {
        // Unlike the game, required packs are not added and nothing is ordered by pack position;
        // the ids keep the order given.
        f_10499_ = ids.stream().map(f_10498_::get).filter(Objects::nonNull).distinct().toList();
    }

    public boolean m_275855_(String id) {
        Pack pack = f_10498_.get(id);
        if (pack != null && !f_10499_.contains(pack)) {
            List<Pack> list = new ArrayList<>(f_10499_);
            list.add(pack);
            f_10499_ = list;
            return true;
        } else {
            return false;
        }
    }

    public Collection<Pack> m_10524_() {
        return f_10499_;
    }
}
