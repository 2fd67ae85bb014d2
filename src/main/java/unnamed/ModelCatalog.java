/*
 * Builds, once when the class first loads, two static tables: a map from format names to prompt
 * format strings, and a fixed list of Model entries. Each Model entry holds download URLs, a local
 * file name, a label, a float, its own copy of a format string and flags. The static initializer
 * fills the map first and the list second, so both are ready before any code can read either
 * field. The list never reads the map, so the two agree only where their strings were written
 * alike. Format strings mark where text goes with {prompt}, and three of them also with {system}.
 */
package unnamed;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import us.jalvonia.privateai.models.db.Model;

/**
 * Abstract, with no instance fields or methods, so it serves only as a holder for its static
 * fields. No caller needs an instance to reach the map or the list.
 */
public abstract class ModelCatalog {


    /**
     * The final reference cannot be reassigned, but the map built for it is Kotlin's mutable map.
     * Any caller may add, replace or remove entries at run time, and every later reader sees the
     * change. As a raw Map, its keys and values come out typed as Object, so readers must cast
     * them to String. Kotlin's mutableMapOf gives a LinkedHashMap, so iteration follows the order
     * the pairs are written in below, starting with as-is.
     */
    public static final Map promptTemplates;
        /**
         * The list of Model, kept in the order written below. Each entry gives a download
         * URL, a local file name, a display label, a float, a template, false (not edited), two int values and an
         * optional second URL (empty when absent).
         */
        public static final List<Model> models;

        static {

            // Each Pair becomes one key and value; a Pair whose key was already present would
            // replace the earlier value, and the thirteen keys here all differ. The as-is value is
            // just {prompt}, so the text is used without any wrapper. If {prompt} were replaced by
            // Hi, Mistral would give <s>[INST] Hi [/INST], and Vicuna would give USER: Hi, a line
            // break and ASSISTANT:. Nemotron has no {system} slot; its system turn is fixed text.
            // Qwen3 differs from ChatML only by the empty think block added after the assistant
            // turn.
            promptTemplates = MapsKt.mutableMapOf(new Pair[]{
                    new Pair("as-is", "{prompt}"),
                    new Pair("ChatML", "<|im_start|>system\n{system}<|im_end|>\n<|im_start|>user\n{prompt}<|im_end|>\n<|im_start|>assistant\n"),
                    new Pair("Qwen3", "<|im_start|>system\n{system}<|im_end|>\n<|im_start|>user\n{prompt}<|im_end|>\n<|im_start|>assistant\n<think>\n\n</think>\n"),
                    new Pair("Llama", "<|start_header_id|>user<|end_header_id|>{prompt}<|eot_id|><|start_header_id|>assistant<|end_header_id|>"),
                    new Pair("Mistral", "<s>[INST] {prompt} [/INST]"),
                    new Pair("Instruct", "Instruct: {prompt}\nOutput:"),
                    new Pair("Gemma", "<start_of_turn>user\n{prompt}<end_of_turn>\n<start_of_turn>model\n"),
                    new Pair("Gemma-4", "<bos><|turn>system\n{system}<turn|>\n<|turn>user\n{prompt}<turn|>\n<|turn>model\n"),
                    new Pair("Chat", "### User:\n{prompt}\n### Response:"),
                    new Pair("Phi", "<|user|> {prompt}<|end|><|assistant|>"),
                    new Pair("DeepSeek", "<|begin_of_sentence|>User: {prompt}\n\nAssistant:"),
                    new Pair("Vicuna", "USER: {prompt}\nASSISTANT:"),
                    new Pair("Nemotron", "<SPECIAL_11>System\n/no_think<SPECIAL_12>\n<SPECIAL_11>User\n{prompt}<SPECIAL_12>\n<SPECIAL_11>Assistant\n<think></think>")
            });
            // Each entry copies its template as its own string literal instead of looking it up in
            // promptTemplates. Editing a map entry therefore never changes a catalog entry, and
            // some catalog templates, such as the one with </s>, match no map value at all. The
            // local file name is also given apart from the URL. Where the URL ends in a generic
            // name such as ggml-model-q4_k.gguf, a prefix makes the stored name distinct.
            models = CollectionsKt.listOf(new Model[]{
            new Model("https://huggingface.co/lmstudio-community/Llama-3.2-1B-Instruct-GGUF/resolve/main/Llama-3.2-1B-Instruct-Q4_K_M.gguf?download=true", "Llama-3.2-1B-Instruct-Q4_K_M.gguf", "Llama 3.2 1B Q4KM", 0.8F, "<|start_header_id|>user<|end_header_id|>{prompt}<|eot_id|><|start_header_id|>assistant<|end_header_id|>", false, 0, 0, ""),
            new Model("https://huggingface.co/TheBloke/TinyLlama-1.1B-Chat-v1.0-GGUF/resolve/main/tinyllama-1.1b-chat-v1.0.Q8_0.gguf?download=true", "tinyllama-1.1b-chat-v1.0.Q8_0.gguf", "TinyLlama-1.1B-chat Q4", 1.1F, "<|user|>\n{prompt}</s>\n<|assistant|>", false, 0, 0, ""),
            new Model("https://huggingface.co/unsloth/DeepSeek-R1-Distill-Qwen-1.5B-GGUF/resolve/main/DeepSeek-R1-Distill-Qwen-1.5B-Q5_K_M.gguf?download=true", "DeepSeek-R1-Distill-Qwen-1.5B-Q5_K_M.gguf", "DeepSeek R1 Qwen-1.5B Q5KM", 1.29F, "<|user|>{prompt}<|assistant|>", false, 1, 0, ""),
            new Model("https://huggingface.co/lmstudio-community/SmolLM2-1.7B-Instruct-GGUF/resolve/main/SmolLM2-1.7B-Instruct-Q6_K.gguf?download=true", "SmolLM2-1.7B-Instruct-Q6_K.gguf", "SmolLM2 1.7B Q6K", 1.41F, "### User:\\n{prompt}\\n### Response:", false, 0, 0, ""),
            new Model("https://huggingface.co/TheBloke/rocket-3B-GGUF/resolve/main/rocket-3b.Q8_0.gguf?download=true", "rocket-3b.Q8_0.gguf", "Rocket 3B Q8", 2.97F, "<|im_start|>user\n{prompt}<|im_end|>\n", false, 0, 0, ""),
            new Model("https://huggingface.co/openbmb/MiniCPM3-4B-GGUF/resolve/main/minicpm3-4b-q4_k_m.gguf?download=true", "minicpm3-4b-q4_k_m.gguf", "MiniCPM3 4B Q4KM", 2.6F, "<|user|> {prompt}<|end|><|assistant|>", false, 0, 0, ""),
            new Model("https://huggingface.co/lmstudio-community/Llama-3.2-3B-Instruct-GGUF/resolve/main/Llama-3.2-3B-Instruct-Q6_K.gguf?download=true", "Llama-3.2-3B-Instruct-Q6_K.gguf", "Llama 3.2 3B Q6K", 2.6F, "<|start_header_id|>user<|end_header_id|>{prompt}<|eot_id|><|start_header_id|>assistant<|end_header_id|>", false, 1, 0, ""),
            new Model("https://huggingface.co/bartowski/Phi-3.1-mini-128k-instruct-GGUF/resolve/main/Phi-3.1-mini-128k-instruct-Q5_K_M.gguf?download=true", "Phi-3.1-mini-128k-instruct-Q5_K_M.gguf", "Phi-3.1 mini Q5KM", 2.82F, "<|user|> {prompt}<|end|><|assistant|>", false, 0, 0, ""),
            new Model("https://huggingface.co/bartowski/Phi-3.5-mini-instruct-GGUF/resolve/main/Phi-3.5-mini-instruct-Q5_K_M.gguf?download=true", "Phi-3.5-mini-instruct-Q5_K_M.gguf", "Phi-3.5 mini Q5KM", 2.82F, "<|user|> {prompt}<|end|><|assistant|>", false, 1, 0, ""),
            new Model("https://huggingface.co/bartowski/gemma-2-2b-it-GGUF/resolve/main/gemma-2-2b-it-Q5_K_M.gguf?download=true", "gemma-2-2b-it-Q5_K_M.gguf", "Gemma 2 2B Q5KM", 1.92F, "<start_of_turn>user\n{prompt}<end_of_turn>\n<start_of_turn>model\n", false, 0, 1, ""),
            new Model("https://huggingface.co/ZiangWu/MobileVLM_V2-1.7B-GGUF/resolve/main/ggml-model-q4_k.gguf?download=true", "MobileVLM_V2-1.7B-ggml-model-q4_k.gguf", "MobileVLM V2 1.7B Q4K 👁️", 1.38F, "USER: {prompt}\nASSISTANT:", false, 0, 0, "https://huggingface.co/ZiangWu/MobileVLM_V2-1.7B-GGUF/resolve/main/mmproj-model-f16.gguf?download=true"),
            new Model("https://huggingface.co/bartowski/google_gemma-4-E2B-it-GGUF/resolve/main/google_gemma-4-E2B-it-Q4_K_M.gguf?download=true", "google_gemma-4-E2B-it-Q4_K_M.gguf", "Gemma 4 E2B Q4KM 👁️", 4.46F, "<bos><|turn>system\n{system}<turn|>\n<|turn>user\n{prompt}<turn|>\n<|turn>model\n", false, 1, 0, "https://huggingface.co/bartowski/google_gemma-4-E2B-it-GGUF/resolve/main/mmproj-google_gemma-4-E2B-it-f16.gguf?download=true"),
            new Model("https://huggingface.co/bartowski/google_gemma-4-E4B-it-GGUF/resolve/main/google_gemma-4-E4B-it-Q5_K_M.gguf?download=true", "google_gemma-4-E4B-it-Q5_K_M.gguf", "Gemma 4 E4B Q4KM 👁️", 6.4F, "<bos><|turn>system\n{system}<turn|>\n<|turn>user\n{prompt}<turn|>\n<|turn>model\n", false, 1, 0, "https://huggingface.co/bartowski/google_gemma-4-E4B-it-GGUF/resolve/main/mmproj-google_gemma-4-E4B-it-f16.gguf?download=true"),
            new Model("https://huggingface.co/TheBloke/Llama-2-7B-GGUF/resolve/main/llama-2-7b.Q4_0.gguf?download=true", "llama-2-7b.Q4_0.gguf", "Llama 2 7B Q4", 3.8F, "### User:\n{prompt}\n### Response:", false, 1, 0, ""),
            new Model("https://huggingface.co/bartowski/Qwen_Qwen3.5-4B-GGUF/resolve/main/Qwen_Qwen3.5-4B-Q5_K_M.gguf?download=true", "Qwen_Qwen3.5-4B-Q5_K_Mv.gguf", "Qwen3.5 4B Q5KM 👁️", 3.91F, "<|im_start|>system\n{system}<|im_end|>\n<|im_start|>user\n{prompt}<|im_end|>\n<|im_start|>assistant\n<think>\n\n</think>\n", false, 1, 0, "https://huggingface.co/bartowski/Qwen_Qwen3.5-4B-GGUF/resolve/main/mmproj-Qwen_Qwen3.5-4B-f16.gguf?download=true"),
            new Model("https://huggingface.co/bartowski/Meta-Llama-3.1-8B-Instruct-GGUF/resolve/main/Meta-Llama-3.1-8B-Instruct-Q4_K_M.gguf?download=true", "Meta-Llama-3.1-8B-Instruct-Q4_K_M.gguf", "Llama 3.1 8B Q4KM", 4.92F, "### User:\n{prompt}\n### Response:<|eot_id|>", false, 1, 0, ""),
            new Model("https://huggingface.co/TheBloke/orca_mini_v3_7B-GGUF/resolve/main/orca_mini_v3_7b.Q5_0.gguf?download=true", "orca_mini_v3_7b.Q5_0.gguf", "Orca mini v3 7B Q5", 3.8F, "### User:\n{prompt}\n### Response:", false, 1, 0, ""),
            new Model("https://huggingface.co/Aryanne/Orca-Mini-3B-gguf/resolve/main/q4_0-orca-mini-3b.gguf?download=true", "q4_0-orca-mini-3b.gguf", "Orca mini 3B Q4", 2.0F, "### User:\n{prompt}\n### Response:", false, 1, 0, ""),
            new Model("https://huggingface.co/TheBloke/Mistral-7B-v0.1-GGUF/resolve/main/mistral-7b-v0.1.Q4_0.gguf?download=true", "mistral-7b-v0.1.Q4_0.gguf", "Mistral 7B Q4", 4.4F, "<s>[INST] {prompt} [/INST]", false, 1, 0, ""),
            new Model("https://huggingface.co/lmstudio-community/Mistral-7B-Instruct-v0.3-GGUF/resolve/main/Mistral-7B-Instruct-v0.3-Q4_K_M.gguf?download=true", "Mistral-7B-Instruct-v0.3-Q4_K_M.gguf", "Mistral Instruct 0.3 7B Q4KM", 4.37F, "<s>[INST] {prompt} [/INST]", false, 1, 0, ""),
            new Model("https://huggingface.co/QuantFactory/NeuralDaredevil-8B-abliterated-GGUF/resolve/main/NeuralDaredevil-8B-abliterated.Q4_K_M.gguf?download=true", "NeuralDaredevil-8B-abliterated.Q4_K_M.gguf", "NeuralDaredevil 8B Abliterated Q4KM", 4.92F, "### User:\n{prompt}\n### Response:<|eot_id|>", false, 1, 0, ""),
            new Model("https://huggingface.co/lmstudio-community/Mistral-7B-Instruct-v0.3-GGUF/resolve/main/Mistral-7B-Instruct-v0.3-Q8_0.gguf?download=true", "Mistral-7B-Instruct-v0.3-Q8_0.gguf", "Mistral Instruct 0.3 7B Q8", 7.7F, "<s>[INST] {prompt} [/INST]", false, 1, 0, ""),
            new Model("https://huggingface.co/TheBloke/OpenHermes-2.5-Mistral-7B-GGUF/resolve/main/openhermes-2.5-mistral-7b.Q3_K_M.gguf?download=true", "openhermes-2.5-mistral-7b.Q3_K_M.gguf", "OpenHermes-2.5-Mistral-7B Q3KM", 3.5F, "<|im_start|>user\n{prompt}<|im_end|>\n<|im_start|>assistant ", false, 1, 0, ""),
            new Model("https://huggingface.co/TheBloke/NeuralBeagle14-7B-GGUF/resolve/main/neuralbeagle14-7b.Q4_0.gguf?download=true", "neuralbeagle14-7b.Q4_0.gguf", "NeuralBeagle14 7B Q4", 4.11F, "<|im_start|>user\n{prompt}<|im_end|>\n", false, 1, 0, ""),
            new Model("https://huggingface.co/TheBloke/WizardLM-13B-V1.2-GGUF/resolve/main/wizardlm-13b-v1.2.Q4_K_M.gguf?download=true", "wizardlm-13b-v1.2.Q4_K_M.gguf", "WizardLM 13b v1.2 Q4KM", 7.87F, "USER: {prompt} ASSISTANT:\n", false, 1, 0, ""),
            new Model("https://huggingface.co/TheBloke/Silicon-Maid-7B-GGUF/resolve/main/silicon-maid-7b.Q4_K_M.gguf?download=true", "silicon-maid-7b.Q4_K_M.gguf", "Silicon Maid 7B Q4KM", 4.37F, "### Instruction:\n{prompt}\n### Response:", false, 1, 0, "")});
        }
}
