/*
 * Serves a fixed, in-memory catalogue of writing prompts, held in three read-only lists, one per
 * ExamLevel. topics picks the list for a level, and groupedTopics splits that list into labelled
 * sections. Every entry is built through createTopic. That helper passes its eight arguments
 * straight to the WritingPracticeTopic constructor, in order. The three lists are properties of a
 * Kotlin object, so they are built once, in declaration order, when the object is first used.
 * Every later call hands back those same list instances. The counts are 52 KET, 52 PET and 54 FCE
 * topics. Their ids run in sequence within each level, with no gaps.
 */
package com.alvenix.app.data.model

/**
 * Writing practice topics for KET, PET and FCE.
 *
 * KET: email tasks (25 words or more) and three-picture stories (35 words or more).
 * PET: email replies, articles and stories (about 100 words, 80–120).
 * FCE: essays, articles, reviews, formal letters and reports (140–190 words).
 */
object WritingPracticeTopicData {

    /**
     * Returns the stored list for the level, not a copy, so repeated calls give the same instance
     * in the same order. Because the when is used as an expression with no else branch, Kotlin
     * requires it to cover every ExamLevel value. If a level were added to ExamLevel, this method
     * would stop compiling until a branch for it exists. The list cannot be changed through the
     * List interface, so callers cannot add or remove topics. The order of topics inside each list
     * is the order they are written below. groupedTopics relies on that order to decide the order
     * of its sections.
     */
    fun topics(level: ExamLevel): List<WritingPracticeTopic> = when (level) {
        // For KET the list holds 52 topics. KET_WP_01 to KET_WP_26 are emails with bounds 25 and
        // 60. KET_WP_27 to KET_WP_52 are three-picture stories with bounds 35 and 60. So the two
        // KET task types share the same upper bound and differ only in the lower one.
        ExamLevel.KET -> ketTopics
        // For PET the list holds 52 topics, all with bounds 80 and 120. They come in three runs:
        // PET_WP_01 to 18 are email replies, 19 to 33 are articles, and 34 to 52 are stories that
        // must start with a given sentence.
        ExamLevel.PET -> petTopics
        // For FCE the list holds 54 topics, all with bounds 140 and 190. They come in five runs:
        // FCE_WP_01 to 14 are essays, 15 to 24 articles, 25 to 34 reviews, 35 to 44 formal
        // letters, and 45 to 54 reports.
        ExamLevel.FCE -> fceTopics
    }

    // Groups by task type label, keeping the order in which labels first appear.
    fun groupedTopics(level: ExamLevel): List<Pair<String, List<WritingPracticeTopic>>> {
        // The input is the same stored list that topics returns. Grouping reads it and does not
        // change it, so calling this method leaves the shared catalogue as it was.
        val topicsList = topics(level)
        // groupBy builds a LinkedHashMap, so the sections come out in the order their labels first
        // appear, and topics keep their list order inside each section. Keys are compared by exact
        // string equality. Two task types with the same label would merge into one section, and a
        // label spelled two ways would split into two. For example, PET gives three pairs: "Email
        // Reply" with 18 topics, then "Article" with 15, then "Story" with 19. FCE gives five
        // pairs: "Essay" 14, "Article" 10, "Review" 10, "Formal Letter" 10, "Report" 10. toList
        // copies each group, so every pair carries its own list. An empty level list would give an
        // empty result.
        return topicsList.groupBy { it.taskTypeLabel }.map { (label, items) -> label to items.toList() }
    }

    // ──────────────────────────────────────────────────────────────
    // KET
    // ──────────────────────────────────────────────────────────────
    private val ketTopics = listOf(
        createTopic(
            "KET_WP_01", ExamLevel.KET, "email", "Email", "A trip to the beach",
            "Read this email from your English friend Kim.\n\n" +
                    "\"I'm going to the beach this weekend. Do you want to come? What time shall we meet? What should I bring?\"\n\n" +
                    "Write an email to Kim and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_02", ExamLevel.KET, "email", "Email", "New pet",
            "Read this email from your English friend Alex.\n\n" +
                    "\"I just got a new pet! Do you have a pet? What kind of pet do you like? Where do you keep it?\"\n\n" +
                    "Write an email to Alex and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_03", ExamLevel.KET, "email", "Email", "Birthday party",
            "Read this email from your English friend Sam.\n\n" +
                    "\"It's my birthday next Saturday! I'm having a party. Can you come? What present would you like to bring?\"\n\n" +
                    "Write an email to Sam and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_04", ExamLevel.KET, "email", "Email", "Favourite sport",
            "Read this email from your English friend Tom.\n\n" +
                    "\"I started playing basketball last week. What sport do you like? How often do you play? Who do you play with?\"\n\n" +
                    "Write an email to Tom and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_05", ExamLevel.KET, "email", "Email", "School trip",
            "Read this email from your English friend Lucy.\n\n" +
                    "\"Our class is going on a school trip next month. Where did your class go last time? What did you do there? Did you enjoy it?\"\n\n" +
                    "Write an email to Lucy and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_06", ExamLevel.KET, "email", "Email", "Weekend plans",
            "Read this email from your English friend Ben.\n\n" +
                    "\"What are you doing this weekend? Do you want to go to the cinema? What kind of films do you like?\"\n\n" +
                    "Write an email to Ben and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_07", ExamLevel.KET, "email", "Email", "New school",
            "Read this email from your English friend Mia.\n\n" +
                    "\"I'm starting a new school next week. I'm nervous! Did you ever change schools? What advice can you give me?\"\n\n" +
                    "Write an email to Mia and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_08", ExamLevel.KET, "email", "Email", "Holiday photos",
            "Read this email from your English friend Jake.\n\n" +
                    "\"I went to the mountains for my holiday. Where did you go for your last holiday? What did you do? What was the weather like?\"\n\n" +
                    "Write an email to Jake and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_09", ExamLevel.KET, "email", "Email", "Favourite food",
            "Read this email from your English friend Emma.\n\n" +
                    "\"I love cooking! What is your favourite food? Can you cook? What do you usually eat for dinner?\"\n\n" +
                    "Write an email to Emma and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_10", ExamLevel.KET, "email", "Email", "Learning English",
            "Read this email from your English friend Lily.\n\n" +
                    "\"I'm learning Chinese! How do you practise your English? What is the hardest part? Do you enjoy it?\"\n\n" +
                    "Write an email to Lily and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_11", ExamLevel.KET, "email", "Email", "Favourite teacher",
            "Read this email from your English friend Noah.\n\n" +
                    "\"I really like my new Maths teacher. Who is your favourite teacher? What subject do they teach? Why do you like them?\"\n\n" +
                    "Write an email to Noah and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_12", ExamLevel.KET, "email", "Email", "Rainy day",
            "Read this email from your English friend Chloe.\n\n" +
                    "\"It's raining here today and I'm bored! What do you do on rainy days? Do you prefer staying inside or going out?\"\n\n" +
                    "Write an email to Chloe and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_13", ExamLevel.KET, "email", "Email", "New hobby",
            "Read this email from your English friend Liam.\n\n" +
                    "\"I just started learning to paint. Do you have a hobby? When did you start it? Why do you like it?\"\n\n" +
                    "Write an email to Liam and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_14", ExamLevel.KET, "email", "Email", "Music",
            "Read this email from your English friend Ella.\n\n" +
                    "\"I love listening to music! What kind of music do you like? Do you play any instruments? Who is your favourite singer?\"\n\n" +
                    "Write an email to Ella and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_15", ExamLevel.KET, "email", "Email", "Shopping",
            "Read this email from your English friend Oliver.\n\n" +
                    "\"I went shopping yesterday and bought new clothes. Do you like shopping? Where do you usually shop? What did you buy recently?\"\n\n" +
                    "Write an email to Oliver and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_16", ExamLevel.KET, "email", "Email", "Family",
            "Read this email from your English friend Amy.\n\n" +
                    "\"I have a big family – three brothers and one sister! Tell me about your family. Who do you live with? Do you get along well?\"\n\n" +
                    "Write an email to Amy and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_17", ExamLevel.KET, "email", "Email", "TV shows",
            "Read this email from your English friend Ryan.\n\n" +
                    "\"I watched a great TV show last night! What TV shows do you watch? When do you watch TV? What is your favourite show?\"\n\n" +
                    "Write an email to Ryan and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_18", ExamLevel.KET, "email", "Email", "Morning routine",
            "Read this email from your English friend Sophie.\n\n" +
                    "\"I always wake up really early for school. What time do you wake up? What do you do in the morning? Do you eat breakfast?\"\n\n" +
                    "Write an email to Sophie and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_19", ExamLevel.KET, "email", "Email", "Best friend",
            "Read this email from your English friend Leo.\n\n" +
                    "\"My best friend moved to another city. I miss him! Tell me about your best friend. How did you meet? What do you do together?\"\n\n" +
                    "Write an email to Leo and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_20", ExamLevel.KET, "email", "Email", "Summer plans",
            "Read this email from your English friend Grace.\n\n" +
                    "\"Summer holidays are coming! What are you going to do? Are you going anywhere? What are you most excited about?\"\n\n" +
                    "Write an email to Grace and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_21", ExamLevel.KET, "email", "Email", "Computer games",
            "Read this email from your English friend Max.\n\n" +
                    "\"I love playing computer games! Do you play any games? What is your favourite game? How often do you play?\"\n\n" +
                    "Write an email to Max and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_22", ExamLevel.KET, "email", "Email", "Helping at home",
            "Read this email from your English friend Isla.\n\n" +
                    "\"My mum asked me to help clean the house today. Do you help at home? What do you do? Do you like it?\"\n\n" +
                    "Write an email to Isla and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_23", ExamLevel.KET, "email", "Email", "The park",
            "Read this email from your English friend Harry.\n\n" +
                    "\"I went to a really nice park near my house. Is there a park near you? What do you do there? Who do you go with?\"\n\n" +
                    "Write an email to Harry and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_24", ExamLevel.KET, "email", "Email", "School subjects",
            "Read this email from your English friend Zoe.\n\n" +
                    "\"My favourite subject is Science. What is your favourite subject? Why do you like it? Is there a subject you don't like?\"\n\n" +
                    "Write an email to Zoe and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_25", ExamLevel.KET, "email", "Email", "Reading books",
            "Read this email from your English friend Finn.\n\n" +
                    "\"I just finished reading a really good book! Do you like reading? What kind of books do you read? What book do you recommend?\"\n\n" +
                    "Write an email to Finn and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        createTopic(
            "KET_WP_26", ExamLevel.KET, "email", "Email", "Animals at the zoo",
            "Read this email from your English friend Ava.\n\n" +
                    "\"I went to the zoo last weekend! Have you been to a zoo? What is your favourite animal? Why do you like it?\"\n\n" +
                    "Write an email to Ava and answer the questions.\nWrite 25 words or more.",
            25, 60
        ),
        // ── KET: stories (3 pictures) ──
        createTopic(
            "KET_WP_27", ExamLevel.KET, "story", "Story", "A surprise",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: A boy opens his front door and finds a big box.\n" +
                    "Picture 2: He opens the box and a puppy jumps out.\n" +
                    "Picture 3: The boy and the puppy play happily in the garden.",
            35, 60
        ),
        createTopic(
            "KET_WP_28", ExamLevel.KET, "story", "Story", "Lost in the park",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: A girl is walking in a big park with her friend.\n" +
                    "Picture 2: She cannot find her friend and looks worried.\n" +
                    "Picture 3: A park worker helps her and she finds her friend by the lake.",
            35, 60
        ),
        createTopic(
            "KET_WP_29", ExamLevel.KET, "story", "Story", "A rainy day at school",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: Children arrive at school. It starts raining heavily.\n" +
                    "Picture 2: The teacher says they will have games inside instead of sports.\n" +
                    "Picture 3: Everyone has fun playing games in the hall.",
            35, 60
        ),
        createTopic(
            "KET_WP_30", ExamLevel.KET, "story", "Story", "The class project",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: Students work together on a school project about space.\n" +
                    "Picture 2: They build a model rocket in the classroom.\n" +
                    "Picture 3: They show the rocket to the whole school and win a prize.",
            35, 60
        ),
        createTopic(
            "KET_WP_31", ExamLevel.KET, "story", "Story", "The missing cat",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: A girl comes home and cannot find her cat.\n" +
                    "Picture 2: She looks everywhere — under the bed, in the kitchen.\n" +
                    "Picture 3: She finds the cat sleeping inside a box in the garden.",
            35, 60
        ),
        createTopic(
            "KET_WP_32", ExamLevel.KET, "story", "Story", "Sports day",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: It's sports day at school. Students line up for the race.\n" +
                    "Picture 2: A boy falls down during the race.\n" +
                    "Picture 3: His friends help him up and they all cross the finish line together.",
            35, 60
        ),
        createTopic(
            "KET_WP_33", ExamLevel.KET, "story", "Story", "The picnic",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: A family prepares food for a picnic.\n" +
                    "Picture 2: They sit on a blanket in the park and eat sandwiches.\n" +
                    "Picture 3: A bird takes a piece of bread and everyone laughs.",
            35, 60
        ),
        createTopic(
            "KET_WP_34", ExamLevel.KET, "story", "Story", "A day at the museum",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: Children arrive at a big museum for a school trip.\n" +
                    "Picture 2: They see dinosaur bones and are amazed.\n" +
                    "Picture 3: They buy postcards from the gift shop and go home happily.",
            35, 60
        ),
        createTopic(
            "KET_WP_35",
            ExamLevel.KET, "story", "Story", "The new student",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: A new student walks into the classroom looking nervous.\n" +
                    "Picture 2: Nobody talks to her at first. She sits alone.\n" +
                    "Picture 3: A kind girl invites her to sit together at lunch. They become friends.",
            35, 60
        ),
        createTopic(
            "KET_WP_36",
            ExamLevel.KET, "story", "Story", "Baking a cake",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: A boy decides to bake a cake for his mum's birthday.\n" +
                    "Picture 2: He mixes everything but spills flour on the floor.\n" +
                    "Picture 3: The cake looks messy but his mum loves it.",
            35, 60
        ),
        createTopic(
            "KET_WP_37",
            ExamLevel.KET, "story", "Story", "The broken bike",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: A boy is riding his bike to school.\n" +
                    "Picture 2: The bike tyre goes flat and he has to stop.\n" +
                    "Picture 3: A neighbour helps him fix it and he gets to school on time.",
            35, 60
        ),
        createTopic(
            "KET_WP_38",
            ExamLevel.KET, "story", "Story", "A snowy morning",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: A girl wakes up and sees snow outside her window.\n" +
                    "Picture 2: She puts on warm clothes and runs outside.\n" +
                    "Picture 3: She builds a big snowman with her little brother.",
            35, 60
        ),
        createTopic(
            "KET_WP_39",
            ExamLevel.KET, "story", "Story", "The football match",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: Two teams are playing football at school.\n" +
                    "Picture 2: A girl scores the winning goal.\n" +
                    "Picture 3: Her team celebrates and lifts her up.",
            35, 60
        ),
        createTopic(
            "KET_WP_40",
            ExamLevel.KET, "story", "Story", "The school play",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: Children rehearse for the school play.\n" +
                    "Picture 2: On the night, one boy forgets his lines.\n" +
                    "Picture 3: His friend whispers the words and the audience claps.",
            35, 60
        ),
        createTopic(
            "KET_WP_41",
            ExamLevel.KET, "story", "Story", "The library book",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: A girl borrows an interesting book from the library.\n" +
                    "Picture 2: She reads it all weekend and loves it.\n" +
                    "Picture 3: On Monday she tells all her friends about it.",
            35, 60
        ),
        createTopic(
            "KET_WP_42",
            ExamLevel.KET, "story", "Story", "Growing a plant",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: In Science class, each student plants a seed in a pot.\n" +
                    "Picture 2: They water the plants every day for weeks.\n" +
                    "Picture 3: One girl's plant grows the tallest and has a beautiful flower.",
            35, 60
        ),
        createTopic(
            "KET_WP_43",
            ExamLevel.KET, "story", "Story", "The treasure hunt",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: A teacher gives students a map for a treasure hunt in the school.\n" +
                    "Picture 2: Students run around looking for clues.\n" +
                    "Picture 3: A team finds the treasure — a box of chocolates — and shares with everyone.",
            35, 60
        ),
        createTopic(
            "KET_WP_44",
            ExamLevel.KET, "story", "Story", "Art class",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: Students are painting pictures in Art class.\n" +
                    "Picture 2: A boy accidentally drops paint on his picture.\n" +
                    "Picture 3: He turns the paint drop into a beautiful butterfly and the teacher praises him.",
            35, 60
        ),
        createTopic(
            "KET_WP_45",
            ExamLevel.KET, "story", "Story", "The swimming lesson",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: A girl goes to her first swimming lesson. She is afraid.\n" +
                    "Picture 2: The teacher holds her hand in the water.\n" +
                    "Picture 3: At the end, she can float by herself and feels proud.",
            35, 60
        ),
        createTopic(
            "KET_WP_46",
            ExamLevel.KET, "story", "Story", "The kite",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: A boy makes a kite at home with paper and sticks.\n" +
                    "Picture 2: He takes it to the park but there is no wind.\n" +
                    "Picture 3: Suddenly the wind comes and the kite flies high in the sky.",
            35, 60
        ),
        createTopic(
            "KET_WP_47",
            ExamLevel.KET, "story", "Story", "The lost key",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: A boy loses his house key on the way home from school.\n" +
                    "Picture 2: He goes back to look for it on the street.\n" +
                    "Picture 3: His friend finds it near the school gate and brings it to him.",
            35, 60
        ),
        createTopic(
            "KET_WP_48",
            ExamLevel.KET, "story", "Story", "The cooking class",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: Students learn to make cookies in a cooking class.\n" +
                    "Picture 2: They mix butter, sugar and flour together.\n" +
                    "Picture 3: The cookies come out of the oven and everyone eats them happily.",
            35, 60
        ),
        createTopic(
            "KET_WP_49",
            ExamLevel.KET, "story", "Story", "The bus ride",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: A girl gets on the wrong bus after school.\n" +
                    "Picture 2: She realises and feels worried.\n" +
                    "Picture 3: She calls her mum, gets off at the next stop, and her mum picks her up.",
            35, 60
        ),
        createTopic(
            "KET_WP_50",
            ExamLevel.KET, "story", "Story", "The school garden",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: The school starts a new garden project.\n" +
                    "Picture 2: Students plant vegetables and flowers together.\n" +
                    "Picture 3: After a few months, they pick fresh tomatoes and share them.",
            35, 60
        ),
        createTopic(
            "KET_WP_51",
            ExamLevel.KET, "story", "Story", "The fancy dress party",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: A girl makes a robot costume for a fancy dress party.\n" +
                    "Picture 2: At the party, everyone loves her costume.\n" +
                    "Picture 3: She wins the prize for best costume and feels very happy.",
            35, 60
        ),
        createTopic(
            "KET_WP_52",
            ExamLevel.KET, "story", "Story", "Helping a friend",
            "Look at the three pictures.\nWrite the story shown in the pictures.\nWrite 35 words or more.\n\n" +
                    "Picture 1: A boy sees his friend crying in the playground.\n" +
                    "Picture 2: He sits next to him and asks what happened.\n" +
                    "Picture 3: They talk together and his friend feels better. They play together.",
            35, 60
        ),
    )

    // ──────────────────────────────────────────────────────────────
    // PET
    // ──────────────────────────────────────────────────────────────
    private val petTopics = listOf(
        createTopic(
            "PET_WP_01", ExamLevel.PET, "email", "Email Reply", "Holiday recommendation",
            "You received this email from your English friend Pat.\n\n" +
                    "\"I'm planning a holiday with my family. We want to go somewhere with nice weather. Can you recommend a place? What activities can we do there? When is the best time to visit?\"\n\n" +
                    "Write your email reply to Pat.\nWrite about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_02", ExamLevel.PET, "email", "Email Reply", "New club",
            "You received this email from your English friend Morgan.\n\n" +
                    "\"My school has started some new after-school clubs. There's a Drama club and a Photography club. Which one do you think I should join? Have you ever been in a club like these?\"\n\n" +
                    "Write your email reply to Morgan.\nWrite about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_03", ExamLevel.PET, "email", "Email Reply", "Party planning",
            "You received this email from your English friend Chris.\n\n" +
                    "\"I want to have a party for my birthday but I don't know what to do. Should I have it at home or at a restaurant? What food should I have? What activities would be fun?\"\n\n" +
                    "Write your email reply to Chris.\nWrite about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_04", ExamLevel.PET, "email", "Email Reply", "Moving house",
            "You received this email from your English friend Jo.\n\n" +
                    "\"My family is moving to a new city next month. I'm really worried about making new friends. How can I meet people? What should I do on my first day at the new school?\"\n\n" +
                    "Write your email reply to Jo.\nWrite about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_05", ExamLevel.PET, "email", "Email Reply", "Gift ideas",
            "You received this email from your English friend Sam.\n\n" +
                    "\"It's my mum's birthday next week and I don't know what to get her. She likes reading and gardening. Can you give me some gift ideas? How much should I spend?\"\n\n" +
                    "Write your email reply to Sam.\nWrite about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_06", ExamLevel.PET, "email", "Email Reply", "School exchange",
            "You received this email from your English friend Alex.\n\n" +
                    "\"My school is organising an exchange trip to China! I've never been to Asia before. What should I know before I visit? What food should I try? What should I pack?\"\n\n" +
                    "Write your email reply to Alex.\nWrite about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_07", ExamLevel.PET, "email", "Email Reply", "Weekend job",
            "You received this email from your English friend Jamie.\n\n" +
                    "\"I'm thinking about getting a weekend job. My parents think I'm too young. What do you think? What kind of job could I do? Is it a good idea?\"\n\n" +
                    "Write your email reply to Jamie.\nWrite about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_08", ExamLevel.PET, "email", "Email Reply", "Learning a new skill",
            "You received this email from your English friend Robin.\n\n" +
                    "\"I want to learn something new this summer — maybe a language or a musical instrument. What do you think I should try? How did you learn your skills?\"\n\n" +
                    "Write your email reply to Robin.\nWrite about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_09", ExamLevel.PET, "email", "Email Reply", "Healthy lifestyle",
            "You received this email from your English friend Taylor.\n\n" +
                    "\"I want to be healthier but I don't know where to start. What do you do to stay healthy? What food should I eat? Should I join a gym?\"\n\n" +
                    "Write your email reply to Taylor.\nWrite about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_10", ExamLevel.PET, "email", "Email Reply", "School project",
            "You received this email from your English friend Casey.\n\n" +
                    "\"We have to do a project about the environment for school. I want to do something interesting. What topic should I choose? How should I present it?\"\n\n" +
                    "Write your email reply to Casey.\nWrite about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_11", ExamLevel.PET, "email", "Email Reply", "Pet advice",
            "You received this email from your English friend Mel.\n\n" +
                    "\"I'm thinking about getting a pet but I'm not sure which animal to choose. I live in a small flat. What pet do you recommend? How much work is it?\"\n\n" +
                    "Write your email reply to Mel.\nWrite about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_12", ExamLevel.PET, "email", "Email Reply", "Room decoration",
            "You received this email from your English friend Dana.\n\n" +
                    "\"I want to change the way my bedroom looks. What colours do you think are good? What things should I put on the walls? How can I make it look cool?\"\n\n" +
                    "Write your email reply to Dana.\nWrite about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_13", ExamLevel.PET, "email", "Email Reply", "Camping trip",
            "You received this email from your English friend Lee.\n\n" +
                    "\"Some friends and I are going camping next month. I've never been camping before. What do I need to bring? What should I be careful about?\"\n\n" +
                    "Write your email reply to Lee.\nWrite about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_14", ExamLevel.PET, "email", "Email Reply", "Talent show",
            "You received this email from your English friend Jordan.\n\n" +
                    "\"There's a talent show at my school and I'm thinking of performing. I can sing and dance but I'm really nervous. What should I do? How can I practise?\"\n\n" +
                    "Write your email reply to Jordan.\nWrite about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_15", ExamLevel.PET, "email", "Email Reply", "Saving money",
            "You received this email from your English friend Riley.\n\n" +
                    "\"I want to save money to buy a new phone but I keep spending everything. How do you save money? Do you have any tips?\"\n\n" +
                    "Write your email reply to Riley.\nWrite about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_16", ExamLevel.PET, "email", "Email Reply", "Volunteer work",
            "You received this email from your English friend Quinn.\n\n" +
                    "\"I'd like to do some volunteer work this summer. What kind of volunteering have you done? Where can I find opportunities? Is it worth doing?\"\n\n" +
                    "Write your email reply to Quinn.\nWrite about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_17", ExamLevel.PET, "email", "Email Reply", "Dealing with stress",
            "You received this email from your English friend Avery.\n\n" +
                    "\"I've been feeling really stressed with schoolwork lately. How do you deal with stress? What do you do to relax after studying?\"\n\n" +
                    "Write your email reply to Avery.\nWrite about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_18", ExamLevel.PET, "email", "Email Reply", "Social media",
            "You received this email from your English friend Blake.\n\n" +
                    "\"My parents say I spend too much time on social media. Do you think they're right? How much time do you spend online? Should I use it less?\"\n\n" +
                    "Write your email reply to Blake.\nWrite about 100 words.",
            80, 120
        ),
        // ── PET: articles ──
        createTopic(
            "PET_WP_19", ExamLevel.PET, "article", "Article", "The best day of my life",
            "You see this announcement in an English-language magazine for young people:\n\n" +
                    "\"Articles wanted!\nThe best day of my life\nTell us about a day that was really special for you. Where were you? What happened? Why was it so special?\"\n\n" +
                    "Write your article in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_20", ExamLevel.PET, "article", "Article", "My neighbourhood",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nMy neighbourhood\nTell us about the area where you live. What is there to do? What do you like about it? What would you change?\"\n\n" +
                    "Write your article in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_21", ExamLevel.PET, "article", "Article", "A person I admire",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nA person I admire\nWho do you admire and why? What have they done? How have they influenced you?\"\n\n" +
                    "Write your article in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_22", ExamLevel.PET, "article", "Article", "My favourite season",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nMy favourite season\nWhich season do you like best? What do you do during this season? Why is it your favourite?\"\n\n" +
                    "Write your article in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_23", ExamLevel.PET, "article", "Article", "Technology and young people",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nTechnology and young people\nHow has technology changed the lives of young people? Is this change positive or negative? Give examples.\"\n\n" +
                    "Write your article in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_24", ExamLevel.PET, "article", "Article", "A place I want to visit",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nA place I want to visit\nIs there a place you've always wanted to go? Where is it? Why do you want to visit? What would you do there?\"\n\n" +
                    "Write your article in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_25", ExamLevel.PET, "article", "Article", "Learning from mistakes",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nLearning from mistakes\nTell us about a time you made a mistake. What happened? What did you learn from it?\"\n\n" +
                    "Write your article in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_26", ExamLevel.PET, "article", "Article", "My favourite film",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nMy favourite film\nWhat is the best film you've ever seen? What is it about? Why would you recommend it?\"\n\n" +
                    "Write your article in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_27", ExamLevel.PET, "article", "Article", "Exercise and health",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nExercise and health\nDo young people get enough exercise? What sports or activities do you do? Why is exercise important?\"\n\n" +
                    "Write your article in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_28", ExamLevel.PET, "article", "Article", "Fashion and style",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nFashion and style\nHow important is fashion to you? Do you follow fashion trends? Should schools have dress codes?\"\n\n" +
                    "Write your article in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_29", ExamLevel.PET, "article", "Article", "Friendship",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nFriendship\nWhat makes a good friend? How do you keep your friendships strong? Tell us about your best friend.\"\n\n" +
                    "Write your article in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_30", ExamLevel.PET, "article", "Article", "Pocket money",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nPocket money\nShould parents give children pocket money? What do you spend your money on? Is it important to learn about money?\"\n\n" +
                    "Write your article in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_31", ExamLevel.PET, "article", "Article", "Helping others",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nHelping others\nTell us about a time you helped someone. What did you do? How did it make you feel?\"\n\n" +
                    "Write your article in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_32", ExamLevel.PET, "article", "Article", "School rules",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nSchool rules\nDo you think school rules are fair? Which rules do you agree with? Which rules would you change?\"\n\n" +
                    "Write your article in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_33", ExamLevel.PET, "article", "Article", "Travelling by train",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nTravelling by train\nHave you ever been on a long train journey? Where did you go? What was it like?\"\n\n" +
                    "Write your article in about 100 words.",
            80, 120
        ),
        // ── PET: stories (story must begin with given sentence) ──
        createTopic(
            "PET_WP_34", ExamLevel.PET, "story", "Story", "An unexpected visitor",
            "Your English teacher has asked you to write a story.\n" +
                    "Your story must begin with this sentence:\n\n" +
                    "\"When I opened the door, I couldn't believe who was standing there.\"\n\n" +
                    "Write your story in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_35", ExamLevel.PET, "story", "Story", "The wrong bus",
            "Your English teacher has asked you to write a story.\n" +
                    "Your story must begin with this sentence:\n\n" +
                    "\"I knew something was wrong when the bus turned left instead of right.\"\n\n" +
                    "Write your story in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_36", ExamLevel.PET, "story", "Story", "A strange noise",
            "Your English teacher has asked you to write a story.\n" +
                    "Your story must begin with this sentence:\n\n" +
                    "\"I was home alone when I heard a strange noise coming from upstairs.\"\n\n" +
                    "Write your story in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_37", ExamLevel.PET, "story", "Story", "The old photograph",
            "Your English teacher has asked you to write a story.\n" +
                    "Your story must begin with this sentence:\n\n" +
                    "\"While cleaning the attic, I found an old photograph that changed everything.\"\n\n" +
                    "Write your story in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_38", ExamLevel.PET, "story", "Story", "The competition",
            "Your English teacher has asked you to write a story.\n" +
                    "Your story must begin with this sentence:\n\n" +
                    "\"I never thought I would win, but there I was, standing on the stage.\"\n\n" +
                    "Write your story in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_39", ExamLevel.PET, "story", "Story", "A new beginning",
            "Your English teacher has asked you to write a story.\n" +
                    "Your story must begin with this sentence:\n\n" +
                    "\"Everything changed the day we moved to our new home.\"\n\n" +
                    "Write your story in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_40", ExamLevel.PET, "story", "Story", "The secret",
            "Your English teacher has asked you to write a story.\n" +
                    "Your story must begin with this sentence:\n\n" +
                    "\"My friend told me a secret and made me promise not to tell anyone.\"\n\n" +
                    "Write your story in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_41", ExamLevel.PET, "story", "Story", "The storm",
            "Your English teacher has asked you to write a story.\n" +
                    "Your story must begin with this sentence:\n\n" +
                    "\"The sky turned dark and the wind started blowing harder than ever before.\"\n\n" +
                    "Write your story in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_42", ExamLevel.PET, "story", "Story", "The lost phone",
            "Your English teacher has asked you to write a story.\n" +
                    "Your story must begin with this sentence:\n\n" +
                    "\"I reached into my pocket and realised my phone was gone.\"\n\n" +
                    "Write your story in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_43", ExamLevel.PET, "story", "Story", "A lucky day",
            "Your English teacher has asked you to write a story.\n" +
                    "Your story must begin with this sentence:\n\n" +
                    "\"From the moment I woke up, I had a feeling it was going to be a lucky day.\"\n\n" +
                    "Write your story in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_44", ExamLevel.PET, "story", "Story", "The dare",
            "Your English teacher has asked you to write a story.\n" +
                    "Your story must begin with this sentence:\n\n" +
                    "\"My friends dared me to do something I had never done before.\"\n\n" +
                    "Write your story in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_45", ExamLevel.PET, "story", "Story", "Night walk",
            "Your English teacher has asked you to write a story.\n" +
                    "Your story must begin with this sentence:\n\n" +
                    "\"The moon was full as I walked down the empty street.\"\n\n" +
                    "Write your story in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_46", ExamLevel.PET, "story", "Story", "The gift",
            "Your English teacher has asked you to write a story.\n" +
                    "Your story must begin with this sentence:\n\n" +
                    "\"I unwrapped the present slowly, wondering what could be inside.\"\n\n" +
                    "Write your story in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_47", ExamLevel.PET, "story", "Story", "Missed flight",
            "Your English teacher has asked you to write a story.\n" +
                    "Your story must begin with this sentence:\n\n" +
                    "\"We arrived at the airport just in time to see our plane leaving without us.\"\n\n" +
                    "Write your story in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_48", ExamLevel.PET, "story", "Story", "The rescue",
            "Your English teacher has asked you to write a story.\n" +
                    "Your story must begin with this sentence:\n\n" +
                    "\"I heard someone calling for help from the river.\"\n\n" +
                    "Write your story in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_49", ExamLevel.PET, "story", "Story", "An embarrassing moment",
            "Your English teacher has asked you to write a story.\n" +
                    "Your story must begin with this sentence:\n\n" +
                    "\"It was the most embarrassing moment of my life.\"\n\n" +
                    "Write your story in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_50", ExamLevel.PET, "story", "Story", "The map",
            "Your English teacher has asked you to write a story.\n" +
                    "Your story must begin with this sentence:\n\n" +
                    "\"I found an old map inside a library book.\"\n\n" +
                    "Write your story in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_51", ExamLevel.PET, "story", "Story", "Power cut",
            "Your English teacher has asked you to write a story.\n" +
                    "Your story must begin with this sentence:\n\n" +
                    "\"Suddenly all the lights went out and we were left in complete darkness.\"\n\n" +
                    "Write your story in about 100 words.",
            80, 120
        ),
        createTopic(
            "PET_WP_52", ExamLevel.PET, "story", "Story", "The substitute teacher",
            "Your English teacher has asked you to write a story.\n" +
                    "Your story must begin with this sentence:\n\n" +
                    "\"When a new teacher walked into our classroom, we all looked at each other in surprise.\"\n\n" +
                    "Write your story in about 100 words.",
            80, 120
        ),
    )

    // ──────────────────────────────────────────────────────────────
    // FCE
    // ──────────────────────────────────────────────────────────────
    private val fceTopics = listOf(
        // ── Essays ──
        createTopic(
            "FCE_WP_01", ExamLevel.FCE, "essay", "Essay", "Technology in education",
            "In your English class you have been talking about technology in education. Now your teacher has asked you to write an essay.\n\n" +
                    "\"Some people say that students learn better with technology such as tablets and computers in the classroom. Do you agree?\"\n\n" +
                    "Notes:\n" +
                    "1. online learning resources\n" +
                    "2. distraction\n" +
                    "3. ……… (your own idea)\n\n" +
                    "Write your essay in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_02", ExamLevel.FCE, "essay", "Essay", "Social media and teenagers",
            "In your English class you have been talking about social media. Now your teacher has asked you to write an essay.\n\n" +
                    "\"Social media has more negative effects than positive effects on teenagers.\" Do you agree?\n\n" +
                    "Notes:\n" +
                    "1. communication\n" +
                    "2. mental health\n" +
                    "3. ……… (your own idea)\n\n" +
                    "Write your essay in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_03", ExamLevel.FCE, "essay", "Essay", "The environment",
            "In your English class you have been talking about the environment. Now your teacher has asked you to write an essay.\n\n" +
                    "\"Young people can make a real difference to the environment.\" Do you agree?\n\n" +
                    "Notes:\n" +
                    "1. recycling\n" +
                    "2. lifestyle changes\n" +
                    "3. ……… (your own idea)\n\n" +
                    "Write your essay in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_04", ExamLevel.FCE, "essay", "Essay", "Learning a foreign language",
            "In your English class you have been talking about learning languages. Now your teacher has asked you to write an essay.\n\n" +
                    "\"Everyone should learn at least one foreign language.\" Do you agree?\n\n" +
                    "Notes:\n" +
                    "1. job opportunities\n" +
                    "2. cultural understanding\n" +
                    "3. ……… (your own idea)\n\n" +
                    "Write your essay in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_05", ExamLevel.FCE, "essay", "Essay", "School uniform",
            "In your English class you have been talking about school uniforms. Now your teacher has asked you to write an essay.\n\n" +
                    "\"All schools should require students to wear a uniform.\" Do you agree?\n\n" +
                    "Notes:\n" +
                    "1. equality\n" +
                    "2. self-expression\n" +
                    "3. ……… (your own idea)\n\n" +
                    "Write your essay in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_06", ExamLevel.FCE, "essay", "Essay", "Working from home",
            "In your English class you have been talking about working from home. Now your teacher has asked you to write an essay.\n\n" +
                    "\"Working from home is better than working in an office.\" Do you agree?\n\n" +
                    "Notes:\n" +
                    "1. flexibility\n" +
                    "2. teamwork\n" +
                    "3. ……… (your own idea)\n\n" +
                    "Write your essay in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_07", ExamLevel.FCE, "essay", "Essay", "Space exploration",
            "In your English class you have been talking about space exploration. Now your teacher has asked you to write an essay.\n\n" +
                    "\"Governments should spend more money on space exploration.\" Do you agree?\n\n" +
                    "Notes:\n" +
                    "1. scientific discovery\n" +
                    "2. poverty on Earth\n" +
                    "3. ……… (your own idea)\n\n" +
                    "Write your essay in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_08", ExamLevel.FCE, "essay", "Essay", "Animal testing",
            "In your English class you have been talking about animal rights. Now your teacher has asked you to write an essay.\n\n" +
                    "\"Animal testing should be banned completely.\" Do you agree?\n\n" +
                    "Notes:\n" +
                    "1. medical progress\n" +
                    "2. animal suffering\n" +
                    "3. ……… (your own idea)\n\n" +
                    "Write your essay in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_09", ExamLevel.FCE, "essay", "Essay", "Gap year",
            "In your English class you have been talking about education and travel. Now your teacher has asked you to write an essay.\n\n" +
                    "\"Taking a gap year before university is a good idea.\" Do you agree?\n\n" +
                    "Notes:\n" +
                    "1. life experience\n" +
                    "2. falling behind academically\n" +
                    "3. ……… (your own idea)\n\n" +
                    "Write your essay in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_10", ExamLevel.FCE, "essay", "Essay", "Fast food",
            "In your English class you have been talking about food and health. Now your teacher has asked you to write an essay.\n\n" +
                    "\"Fast food restaurants should not be allowed near schools.\" Do you agree?\n\n" +
                    "Notes:\n" +
                    "1. children's health\n" +
                    "2. freedom of choice\n" +
                    "3. ……… (your own idea)\n\n" +
                    "Write your essay in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_11", ExamLevel.FCE, "essay", "Essay", "Public transport",
            "In your English class you have been talking about transport. Now your teacher has asked you to write an essay.\n\n" +
                    "\"Cities should make public transport free for everyone.\" Do you agree?\n\n" +
                    "Notes:\n" +
                    "1. reducing pollution\n" +
                    "2. cost to government\n" +
                    "3. ……… (your own idea)\n\n" +
                    "Write your essay in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_12", ExamLevel.FCE, "essay", "Essay", "Homework",
            "In your English class you have been talking about education. Now your teacher has asked you to write an essay.\n\n" +
                    "\"Schools give students too much homework.\" Do you agree?\n\n" +
                    "Notes:\n" +
                    "1. developing study skills\n" +
                    "2. stress and free time\n" +
                    "3. ……… (your own idea)\n\n" +
                    "Write your essay in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_13", ExamLevel.FCE, "essay", "Essay", "Artificial intelligence",
            "In your English class you have been talking about AI. Now your teacher has asked you to write an essay.\n\n" +
                    "\"Artificial intelligence will create more problems than it solves.\" Do you agree?\n\n" +
                    "Notes:\n" +
                    "1. efficiency and convenience\n" +
                    "2. job losses\n" +
                    "3. ……… (your own idea)\n\n" +
                    "Write your essay in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_14", ExamLevel.FCE, "essay", "Essay", "Volunteering",
            "In your English class you have been talking about community service. Now your teacher has asked you to write an essay.\n\n" +
                    "\"Volunteering should be compulsory for all students.\" Do you agree?\n\n" +
                    "Notes:\n" +
                    "1. developing empathy\n" +
                    "2. personal freedom\n" +
                    "3. ……… (your own idea)\n\n" +
                    "Write your essay in 140–190 words.",
            140, 190
        ),

        // ── Articles ──
        createTopic(
            "FCE_WP_15", ExamLevel.FCE, "article", "Article", "Dream job",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nMy dream job\nWhat is your dream job and why? What skills do you think you need for this job? Tell us why you would be good at it.\"\n\n" +
                    "Write your article in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_16", ExamLevel.FCE, "article", "Article", "Music in my life",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nMusic in my life\nHow important is music to you? How does music affect your mood? Tell us about a song or artist that means a lot to you.\"\n\n" +
                    "Write your article in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_17", ExamLevel.FCE, "article", "Article", "An unforgettable journey",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nAn unforgettable journey\nTell us about a journey that you will never forget. Where did you go? What made it special?\"\n\n" +
                    "Write your article in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_18", ExamLevel.FCE, "article", "Article", "Life without the internet",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nCould you live without the internet?\nImagine a week without any internet. How would it affect your daily life? What would you miss most? What might be better?\"\n\n" +
                    "Write your article in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_19", ExamLevel.FCE, "article", "Article", "A skill everyone should learn",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nA skill everyone should learn\nWhat is one skill that you think everyone should learn? Why is it important? How did you learn it?\"\n\n" +
                    "Write your article in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_20", ExamLevel.FCE, "article", "Article", "The best teacher I ever had",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nThe best teacher I ever had\nTell us about a teacher who inspired you. What did they teach? What made them special?\"\n\n" +
                    "Write your article in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_21", ExamLevel.FCE, "article", "Article", "Small town vs big city",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nSmall town or big city?\nWhich do you prefer and why? What are the advantages and disadvantages of each?\"\n\n" +
                    "Write your article in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_22", ExamLevel.FCE, "article", "Article", "Books vs films",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nBooks vs films\nWhich do you prefer — reading books or watching films? Can a film ever be better than the book? Give examples.\"\n\n" +
                    "Write your article in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_23", ExamLevel.FCE, "article", "Article", "Traditions worth keeping",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nTraditions worth keeping\nTell us about a tradition in your country that you think should be preserved. Why is it important?\"\n\n" +
                    "Write your article in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_24", ExamLevel.FCE, "article", "Article", "A challenge I overcame",
            "You see this announcement in an English-language magazine:\n\n" +
                    "\"Articles wanted!\nA challenge I overcame\nTell us about a difficult situation you faced. How did you deal with it? What did you learn?\"\n\n" +
                    "Write your article in 140–190 words.",
            140, 190
        ),

        // ── Reviews ──
        createTopic(
            "FCE_WP_25", ExamLevel.FCE, "review", "Review", "A book I've read recently",
            "You see this notice on an English-language website:\n\n" +
                    "\"Reviews wanted!\nHave you read a good book recently? Write us a review. Tell us what the book is about and whether you would recommend it to other readers.\"\n\n" +
                    "Write your review in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_26", ExamLevel.FCE, "review", "Review", "A restaurant experience",
            "You see this notice on an English-language website:\n\n" +
                    "\"Reviews wanted!\nTell us about a restaurant you visited recently. What food did you have? What was the service like? Would you go back?\"\n\n" +
                    "Write your review in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_27", ExamLevel.FCE, "review", "Review", "A film",
            "You see this notice on an English-language website:\n\n" +
                    "\"Reviews wanted!\nHave you seen a film recently? Write a review telling us about the story, the acting and whether you would recommend it.\"\n\n" +
                    "Write your review in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_28", ExamLevel.FCE, "review", "Review", "A mobile app",
            "You see this notice on an English-language website:\n\n" +
                    "\"Reviews wanted!\nTell us about a mobile app you use regularly. What does it do? Is it easy to use? Would you recommend it?\"\n\n" +
                    "Write your review in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_29", ExamLevel.FCE, "review", "Review", "A TV series",
            "You see this notice on an English-language website:\n\n" +
                    "\"Reviews wanted!\nTell us about a TV series you've been watching. What is it about? What makes it interesting? Should others watch it?\"\n\n" +
                    "Write your review in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_30", ExamLevel.FCE, "review", "Review", "A hotel or holiday place",
            "You see this notice on an English-language website:\n\n" +
                    "\"Reviews wanted!\nTell us about a hotel or holiday place you stayed at. What facilities did it have? What did you like or dislike?\"\n\n" +
                    "Write your review in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_31", ExamLevel.FCE, "review", "Review", "A concert or live event",
            "You see this notice on an English-language website:\n\n" +
                    "\"Reviews wanted!\nHave you been to a concert or live event recently? Tell us about the experience. Was it worth the money?\"\n\n" +
                    "Write your review in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_32", ExamLevel.FCE, "review", "Review", "A museum or gallery",
            "You see this notice on an English-language website:\n\n" +
                    "\"Reviews wanted!\nTell us about a museum or gallery you visited. What exhibitions did you see? Would you recommend it?\"\n\n" +
                    "Write your review in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_33", ExamLevel.FCE, "review", "Review", "An online course",
            "You see this notice on an English-language website:\n\n" +
                    "\"Reviews wanted!\nHave you taken an online course? Tell us what it was about, what you learned, and whether you would recommend it.\"\n\n" +
                    "Write your review in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_34", ExamLevel.FCE, "review", "Review", "A video game",
            "You see this notice on an English-language website:\n\n" +
                    "\"Reviews wanted!\nTell us about a video game you've played recently. What is the gameplay like? Who would enjoy it?\"\n\n" +
                    "Write your review in 140–190 words.",
            140, 190
        ),

        // ── Formal Letters ──
        createTopic(
            "FCE_WP_35", ExamLevel.FCE, "letter", "Formal Letter", "Complaint about a product",
            "You recently bought a product online and it arrived damaged. Write a letter to the company explaining what happened, how you feel about it, and what you would like them to do.\n\n" +
                    "Write your letter in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_36", ExamLevel.FCE, "letter", "Formal Letter", "Applying for a summer job",
            "You see an advertisement for a summer job at a local tourist office. Write a letter of application explaining why you are interested, what experience you have, and when you are available.\n\n" +
                    "Write your letter in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_37", ExamLevel.FCE, "letter", "Formal Letter", "Suggestion for school improvement",
            "Your school principal has asked for suggestions to improve the school. Write a letter explaining what changes you would like to see and why.\n\n" +
                    "Write your letter in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_38", ExamLevel.FCE, "letter", "Formal Letter", "Request for information",
            "You are planning a trip to an English-speaking country and want to attend a language course. Write a letter to the language school asking for information about courses, accommodation, and costs.\n\n" +
                    "Write your letter in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_39", ExamLevel.FCE, "letter", "Formal Letter", "Complaint about a service",
            "You stayed at a hotel that did not meet the description on their website. Write a letter of complaint explaining the problems and requesting compensation.\n\n" +
                    "Write your letter in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_40", ExamLevel.FCE, "letter", "Formal Letter", "Applying for a scholarship",
            "You see an advertisement for a scholarship to study abroad. Write a letter of application explaining your academic achievements, why you deserve the scholarship, and your future plans.\n\n" +
                    "Write your letter in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_41", ExamLevel.FCE, "letter", "Formal Letter", "Response to a newspaper article",
            "You read a newspaper article about banning mobile phones in schools. You disagree with the writer. Write a letter to the editor explaining your views.\n\n" +
                    "Write your letter in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_42", ExamLevel.FCE, "letter", "Formal Letter", "Inviting a speaker",
            "You are the president of your school's English club. Write a letter to a local author inviting them to give a talk at your school. Explain the event and suggest a date.\n\n" +
                    "Write your letter in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_43", ExamLevel.FCE, "letter", "Formal Letter", "Charity event proposal",
            "You want to organise a charity event at your school. Write a letter to the principal asking for permission. Explain what you plan to do and how it will benefit the community.\n\n" +
                    "Write your letter in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_44", ExamLevel.FCE, "letter", "Formal Letter", "Reporting a problem",
            "There is a problem with traffic and safety near your school. Write a letter to the local council describing the problem and suggesting solutions.\n\n" +
                    "Write your letter in 140–190 words.",
            140, 190
        ),

        // ── Reports ──
        createTopic(
            "FCE_WP_45", ExamLevel.FCE, "report", "Report", "School facilities",
            "Your school principal has asked you to write a report about the school's facilities (library, sports centre, canteen, etc.). Describe the current state of the facilities and make recommendations for improvement.\n\n" +
                    "Write your report in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_46", ExamLevel.FCE, "report", "Report", "After-school activities",
            "The head of your school wants a report on after-school activities. Describe what activities are currently available, how popular they are, and suggest any new ones that should be offered.\n\n" +
                    "Write your report in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_47", ExamLevel.FCE, "report", "Report", "Local tourist attractions",
            "A tourism office has asked you to write a report about tourist attractions in your area. Describe the main attractions and suggest ways to attract more visitors.\n\n" +
                    "Write your report in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_48", ExamLevel.FCE, "report", "Report", "School canteen",
            "Your school has asked you to write a report on the school canteen. Describe the food, prices, and service. Make suggestions for improvement.\n\n" +
                    "Write your report in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_49", ExamLevel.FCE, "report", "Report", "Environmental initiative",
            "An environmental organisation wants a report on what your school is doing to protect the environment. Describe current activities and suggest new ones.\n\n" +
                    "Write your report in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_50", ExamLevel.FCE, "report", "Report", "Class trip proposal",
            "Your teacher has asked for a report recommending a destination for the next class trip. Describe possible destinations, activities, and costs. Make a recommendation.\n\n" +
                    "Write your report in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_51", ExamLevel.FCE, "report", "Report", "Student wellbeing",
            "The school board wants a report on student wellbeing. Describe the main issues students face and suggest ways the school can help.\n\n" +
                    "Write your report in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_52", ExamLevel.FCE, "report", "Report", "Technology in classrooms",
            "Your school is considering buying new technology for classrooms. Write a report assessing the current technology, what is needed, and your recommendations.\n\n" +
                    "Write your report in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_53", ExamLevel.FCE, "report", "Report", "Work experience programme",
            "Your school is planning a work experience programme. Write a report suggesting what types of placements would be useful, how long they should last, and how students would benefit.\n\n" +
                    "Write your report in 140–190 words.",
            140, 190
        ),
        createTopic(
            "FCE_WP_54", ExamLevel.FCE, "report", "Report", "Library improvements",
            "You have been asked to write a report about the school library. Describe how students use the library, any problems, and your suggestions for making it better.\n\n" +
                    "Write your report in 140–190 words.",
            140, 190
        ),
    )

    /**
     * The arguments are passed by position, so their order here must match the constructor's
     * parameter order. Five of them are Strings and two are Ints. Swapping, say, type with label,
     * or minWords with maxWords, would still compile, but the topic would silently carry the wrong
     * values. The values are handed over unchanged, with no adjustment to the word bounds or the
     * id. Take the first KET email as a worked case. It passes "KET_WP_01", ExamLevel.KET,
     * "email", "Email", the title, the prompt text, 25 and 60, in exactly that order. The level
     * argument repeats the list the topic sits in, and nothing here checks that the two agree.
     */
    private fun createTopic(
        id: String, level: ExamLevel, type: String, label: String,
        title: String, instructions: String, minWords: Int, maxWords: Int
    ) = WritingPracticeTopic(id, level, type, label, title, instructions, minWords, maxWords)
}
