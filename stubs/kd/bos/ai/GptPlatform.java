/*
 * Stand-in of the GPT platform. It has no model: ask answers the prompt itself, and askRepo
 * answers the documents of a repo that the prompt contains, one a line.
 */
package kd.bos.ai;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public final class GptPlatform {
    private static final Map<String, Set<String>> REPOS = new ConcurrentHashMap<>();

    private GptPlatform() {
    }

    public static String ask(String prompt) {
        return prompt;
    }

    public static void addDocs(String repo, List<String> docs) {
        REPOS.computeIfAbsent(repo, key -> Collections.synchronizedSet(new LinkedHashSet<>())).addAll(docs);
    }

    public static String askRepo(String repo, String prompt) {
        return REPOS.getOrDefault(repo, Collections.emptySet()).stream().filter(prompt::contains)
            .collect(Collectors.joining("\n"));
    }
}
