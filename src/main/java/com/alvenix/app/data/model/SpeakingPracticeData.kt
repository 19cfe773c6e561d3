/*
 * Supplies a fixed catalogue of speaking-practice topics, with one list of SpeakingTopic entries
 * for each of the three ExamLevel values, all built inside a singleton. Every entry goes through
 * the private builder t. It turns either three interview questions or a single prompt into the
 * questions list, and it picks one of two SpeakingTopic constructor calls depending on whether a
 * scene description was given. Callers reach the data only through topics, which returns the list
 * for a level, and groupedByPartLabel, which splits that same list into labelled groups while
 * keeping list order. Nothing in the object reassigns or edits the lists after they are built, so
 * the two public functions can be called in any order and as often as needed.
 */
package com.alvenix.app.data.model

/**
 * Kotlin initialises the object's properties in declaration order the first time the object is
 * used. All three topic lists are therefore built once, up front, by calling t for every entry,
 * and later calls only read them. Because topics returns the stored list itself rather than a
 * copy, every caller shares the same instance for a level. Callers should treat it as read-only.
 */
object SpeakingPracticeData {

    /**
     * The when expression has no else branch, so it compiles only while these three branches cover
     * every ExamLevel value. A new level added to ExamLevel will stop this function from compiling
     * until it gets its own list here. Each branch returns the prebuilt list as it stands, in
     * declaration order, so callers see entries ordered by id, grouped as interview, then long
     * turn, then discussion.
     */
    fun topics(level: ExamLevel): List<SpeakingTopic> = when (level) {
        // Returns 52 entries: KET_SP_01 to 26 are interviews with three questions and no
        // preparation time, and KET_SP_27 to 52 are single-scene descriptions with a part of
        // "Describe" and 15 seconds of preparation. No KET entry is a discussion. Every KET entry
        // passes a ttsLimit of 60, including the interviews, where 60 is also the builder's
        // default.
        ExamLevel.KET -> ketTopics
        // Returns 52 entries. PET_SP_01 to 17 are interviews with a ttsLimit of 90. PET_SP_18 to
        // 35 are single-scene long turns with 15 seconds of preparation and a ttsLimit of 90.
        // PET_SP_36 to 52 are discussions with no scene, 30 seconds of preparation and a ttsLimit
        // of 120. Only this level and FCE have discussion entries.
        ExamLevel.PET -> petTopics
        // Returns 54 entries. FCE_SP_01 to 14 are interviews with a ttsLimit of 90. FCE_SP_15 to
        // 34 are long turns whose scene text holds two scenes, and they use 15 seconds of
        // preparation and a ttsLimit of 60, which is lower than the FCE interviews. FCE_SP_35 to
        // 54 are discussions with 30 seconds of preparation and a ttsLimit of 120.
        ExamLevel.FCE -> fceTopics
    }

    /**
     * The standard-library groupBy fills a LinkedHashMap, so groups come out in the order their
     * label first appears, and each group keeps the entries' original order. Labels that are not
     * adjacent still merge. For example, entries labelled A, B, A give [(A, [1st, 3rd]), (B,
     * [2nd])]. The map and the pair list are rebuilt on every call, and nothing is cached. A level
     * whose list is empty would yield an empty list.
     */
    fun groupedByPartLabel(level: ExamLevel): List<Pair<String, List<SpeakingTopic>>> =
        topics(level).groupBy { it.partLabel }.toList()

    // ══════════════════════════════════════════════════════
    // KET
    // ══════════════════════════════════════════════════════

    private val ketTopics = listOf(

        // Interview questions
        t("KET_SP_01", ExamLevel.KET, "interview", "Interview", "About you",
            "What's your name?", "Where do you live?", "Tell me about your family.",
            ttsLimit = 60),
        t("KET_SP_02", ExamLevel.KET, "interview", "Interview", "School life",
            "What do you like about your school?", "What is your favourite subject and why?", "Do you have a lot of homework?",
            ttsLimit = 60),
        t("KET_SP_03", ExamLevel.KET, "interview", "Interview", "Free time",
            "What do you do in your free time?", "Do you prefer indoor or outdoor activities?", "Who do you spend your free time with?",
            ttsLimit = 60),
        t("KET_SP_04", ExamLevel.KET, "interview", "Interview", "Food",
            "What is your favourite food?", "Can you cook? What can you make?", "What do you usually have for breakfast?",
            ttsLimit = 60),
        t("KET_SP_05", ExamLevel.KET, "interview", "Interview", "Friends",
            "Tell me about your best friend.", "What do you like doing together?", "How did you meet your best friend?",
            ttsLimit = 60),
        t("KET_SP_06", ExamLevel.KET, "interview", "Interview", "Sports",
            "Do you like sports? Which ones?", "How often do you do exercise?", "Do you prefer team sports or individual sports?",
            ttsLimit = 60),
        t("KET_SP_07", ExamLevel.KET, "interview", "Interview", "Music",
            "Do you like music?", "What kind of music do you listen to?", "Can you play any musical instruments?",
            ttsLimit = 60),
        t("KET_SP_08", ExamLevel.KET, "interview", "Interview", "Weather",
            "What's the weather like today?", "What's your favourite kind of weather?", "What do you do on rainy days?",
            ttsLimit = 60),
        t("KET_SP_09", ExamLevel.KET, "interview", "Interview", "Holidays",
            "Where did you go on your last holiday?", "Do you prefer the beach or the mountains?", "What do you like doing on holiday?",
            ttsLimit = 60),
        t("KET_SP_10", ExamLevel.KET, "interview", "Interview", "Animals",
            "Do you have a pet? Tell me about it.", "What is your favourite animal?", "Would you like to have a pet? What kind?",
            ttsLimit = 60),

        // More interview topics
        t("KET_SP_11", ExamLevel.KET, "interview", "Interview", "Shopping",
            "Do you like shopping?", "Where do you usually go shopping?", "What did you buy recently?",
            ttsLimit = 60),
        t("KET_SP_12", ExamLevel.KET, "interview", "Interview", "TV and films",
            "What TV programmes do you watch?", "What is your favourite film?", "Do you prefer watching TV or reading?",
            ttsLimit = 60),
        t("KET_SP_13", ExamLevel.KET, "interview", "Interview", "Your home",
            "Tell me about your home.", "What is your favourite room? Why?", "Do you share a room with anyone?",
            ttsLimit = 60),
        t("KET_SP_14", ExamLevel.KET, "interview", "Interview", "Daily routine",
            "What time do you wake up?", "What do you do after school?", "What time do you go to bed?",
            ttsLimit = 60),
        t("KET_SP_15", ExamLevel.KET, "interview", "Interview", "Reading",
            "Do you like reading? What kind of books?", "What was the last book you read?", "Do you prefer paper books or e-books?",
            ttsLimit = 60),
        t("KET_SP_16", ExamLevel.KET, "interview", "Interview", "Your town",
            "Tell me about your town or city.", "What can you do there?", "Do you like living there? Why?",
            ttsLimit = 60),
        t("KET_SP_17", ExamLevel.KET, "interview", "Interview", "Clothes",
            "What kind of clothes do you like wearing?", "Do you wear a school uniform?", "What are you wearing today?",
            ttsLimit = 60),
        t("KET_SP_18", ExamLevel.KET, "interview", "Interview", "Birthdays",
            "When is your birthday?", "How do you celebrate your birthday?", "What was the best birthday present you received?",
            ttsLimit = 60),
        t("KET_SP_19", ExamLevel.KET, "interview", "Interview", "Technology",
            "Do you have a phone? How do you use it?", "Do you use a computer at school?", "What apps do you use?",
            ttsLimit = 60),
        t("KET_SP_20", ExamLevel.KET, "interview", "Interview", "Transport",
            "How do you get to school?", "Do you like travelling by bus or train?", "Have you ever been on a plane?",
            ttsLimit = 60),
        t("KET_SP_21", ExamLevel.KET, "interview", "Interview", "Weekends",
            "What do you usually do on weekends?", "Do you prefer Saturdays or Sundays? Why?", "What did you do last weekend?",
            ttsLimit = 60),
        t("KET_SP_22", ExamLevel.KET, "interview", "Interview", "Helping others",
            "Do you help at home? How?", "Have you ever helped a friend? Tell me about it.", "Do you think it's important to help others?",
            ttsLimit = 60),
        t("KET_SP_23", ExamLevel.KET, "interview", "Interview", "Learning English",
            "Why are you learning English?", "What is the hardest part of learning English?", "How do you practise English outside school?",
            ttsLimit = 60),
        t("KET_SP_24", ExamLevel.KET, "interview", "Interview", "The future",
            "What do you want to be when you grow up?", "Where would you like to live in the future?", "What are your plans for next year?",
            ttsLimit = 60),
        t("KET_SP_25", ExamLevel.KET, "interview", "Interview", "Games",
            "What games do you like playing?", "Do you play computer games? Which ones?", "Do you prefer playing alone or with friends?",
            ttsLimit = 60),
        t("KET_SP_26", ExamLevel.KET, "interview", "Interview", "Health",
            "What do you do to stay healthy?", "Do you eat a lot of fruit and vegetables?", "How many hours do you sleep?",
            ttsLimit = 60),

        // Long turn — scene description
        t("KET_SP_27", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "At the park",
            sceneImageDescription = "Scene: Sunny park\n• Two children — red ball — grass\n• Woman on bench — reading book\n• Old man at pond — feeding ducks\n• Boy with dog — running on path\n• Background: tall trees, ice cream van",
            prompt = "Based on the scene above, describe what you can see and what the people are doing.",
            extendedContext = "A sunny day in a park. Two children are playing with a red ball on the grass. A woman is sitting on a bench reading a book. Near the pond, an old man is feeding some ducks. There is a dog running next to a boy on a path. In the background, there are tall green trees and a small ice cream van.",
            prepSec = 15, ttsLimit = 60),

        // Long turn — scene description
        t("KET_SP_28", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "In the classroom",
            sceneImageDescription = "Scene: Bright classroom\n• About ten students at desks\n• Young woman teacher — whiteboard — pointing at world map\n• Two students in front — raising hands\n• Boy near window — writing in notebook\n• Walls: colourful posters (animals, science)",
            prompt = "Based on the scene above, describe what is happening and how the students feel.",
            extendedContext = "A bright classroom with about ten students sitting at desks. The teacher, a young woman, is standing near the whiteboard and pointing at a map of the world. Two students in the front row are raising their hands. A boy near the window is writing in his notebook. On the walls there are colourful posters about animals and science.",
            prepSec = 15, ttsLimit = 60),

        // Long turn — scene description
        t("KET_SP_29", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "A birthday party",
            sceneImageDescription = "Scene: Birthday party in a living room\n• Balloons and 'Happy Birthday' banner\n• Girl in pink dress — blowing out candles — chocolate cake\n• Five children around table — clapping, smiling\n• Table: sandwiches, orange juice, wrapped presents\n• Woman taking photo with phone",
            prompt = "Based on the scene above, describe what you can see and what the people are doing.",
            extendedContext = "A living room decorated with balloons and a big Happy Birthday banner. A girl in a pink dress is blowing out candles on a chocolate cake. Around the table, five children are clapping and smiling. On the table there are sandwiches, orange juice, and wrapped presents. A woman is taking a photo with her phone.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: At the beach ──
        t("KET_SP_30", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "At the beach",
            sceneImageDescription = "Scene: Wide sandy beach, hot day\n• Family of four — building sandcastle near water\n• Two teenagers — swimming in sea\n• Man in sunglasses — blue towel — striped umbrella\n• Woman walking small white dog along shore\n• Boats on the water",
            prompt = "Based on the scene above, describe what you can see and what the people are doing.",
            extendedContext = "A wide sandy beach on a hot day. A family of four is building a large sandcastle near the water. Two teenagers are swimming in the sea. A man in sunglasses is lying on a blue towel under a striped umbrella. A woman is walking her small white dog along the shore. There are a few boats on the water.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: In the kitchen ──
        t("KET_SP_31", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "In the kitchen",
            sceneImageDescription = "Scene: Large bright kitchen\n• Father and young daughter — cooking together\n• Father — stirring pot on stove\n• Girl on small stool — mixing in bowl\n• Table: tomatoes, onions, bread\n• Grey cat on floor — watching",
            prompt = "Based on the scene above, describe what is happening and what food you can see.",
            extendedContext = "A large bright kitchen. A father and his young daughter are cooking together. The father is stirring something in a big pot on the stove. The girl is standing on a small stool, mixing something in a bowl. On the table there are tomatoes, onions, and bread. A grey cat is sitting on the floor, watching.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: A sports event ──
        t("KET_SP_32", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "A sports event",
            sceneImageDescription = "Scene: School football match, green field\n• Two teams — blue shirts vs red shirts\n• Boy in blue — kicking ball towards goal\n• Goalkeeper in yellow — ready to jump\n• Parents and students on benches — cheering\n• Coach with whistle near the line",
            prompt = "Based on the scene above, describe what you can see and how the people feel.",
            extendedContext = "A school football match on a green field. Two teams — one in blue shirts and one in red shirts — are playing. The boy in blue is kicking the ball towards the goal. A goalkeeper in yellow is getting ready to jump. Parents and students are sitting on benches, cheering and clapping. A coach with a whistle is standing near the line.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: At a restaurant ──
        t("KET_SP_33", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "At a restaurant",
            sceneImageDescription = "Scene: Small cosy restaurant, wooden tables\n• Family at round table near window — mother, father, two children\n• Waiter (young man, black apron) — bringing pizza and salad\n• Boy drinking lemonade\n• Another table: older couple looking at menu",
            prompt = "Based on the scene above, describe what you can see and what the people are eating.",
            extendedContext = "A small cosy restaurant with wooden tables. A family is sitting at a round table near the window. The waiter, a young man in a black apron, is bringing a tray with pizza and salad. The boy is drinking lemonade. On another table, an older couple is looking at the menu.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: A market ──
        t("KET_SP_34", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "A market",
            sceneImageDescription = "Scene: Busy outdoor market, colourful stalls\n• One stall: fresh fruit — oranges, apples, bananas\n• Next stall: selling flowers\n• Woman with shopping bag — buying vegetables\n• Boy eating watermelon\n• Someone playing guitar near entrance",
            prompt = "Based on the scene above, describe what you can see and what things are for sale.",
            extendedContext = "A busy outdoor market with many colourful stalls. One stall has fresh fruit — oranges, apples, and bananas. The next stall is selling flowers. A woman with a shopping bag is buying vegetables. A boy is eating watermelon. Someone is playing guitar near the entrance.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: At the library ──
        t("KET_SP_35", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "At the library",
            sceneImageDescription = "Scene: Large library, tall bookshelves\n• Girl with glasses — at desk — reading thick book\n• Boy next to her — using laptop\n• Librarian — helping woman find book on high shelf\n• Two small children on cushions on floor — picture books",
            prompt = "Based on the scene above, describe what the people are doing.",
            extendedContext = "A large library with tall bookshelves full of books. A girl with glasses is sitting at a desk reading a thick book. Next to her, a boy is using a laptop. A librarian is helping a woman find a book on a high shelf. Two small children are sitting on cushions on the floor, looking at picture books.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: A rainy day ──
        t("KET_SP_36", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "A rainy day",
            sceneImageDescription = "Scene: City street, rainy afternoon\n• People with umbrellas — red and black\n• Boy in yellow rain boots — jumping in puddle\n• Wet shiny road\n• Bus stopping — three people at bus stop\n• Through shop window: people drinking coffee",
            prompt = "Based on the scene above, describe what you can see and how the people feel.",
            extendedContext = "A city street on a rainy afternoon. People are walking with umbrellas — red and black ones. A boy in yellow rain boots is jumping in a puddle. The road is wet and shiny. A bus is stopping where three people are waiting. Through a shop window you can see people drinking coffee.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: In the garden ──
        t("KET_SP_37", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "In the garden",
            sceneImageDescription = "Scene: Sunny garden behind a house\n• Woman in hat and gloves — planting red and yellow flowers\n• Boy — green watering can — watering plants\n• Vegetable patch: tomatoes, carrots\n• White cat sleeping on garden path\n• Corner: small wooden shed, wheelbarrow",
            prompt = "Based on the scene above, describe what is happening and what plants you can see.",
            extendedContext = "A sunny garden behind a house. A woman in a hat and gloves is planting red and yellow flowers. A boy is watering plants with a green watering can. There is a vegetable patch with tomatoes and carrots. A white cat is sleeping on the garden path. In the corner there is a small wooden shed and a wheelbarrow.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: A museum visit ──
        t("KET_SP_38", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "A museum visit",
            sceneImageDescription = "Scene: Museum, big room\n• Group of school children\n• Dinosaur skeleton in the middle\n• Teacher pointing at skeleton — talking\n• Children looking up — amazed\n• One girl writing notes in notebook\n• Museum guard near door",
            prompt = "Based on the scene above, describe what the children are looking at and doing.",
            extendedContext = "A group of school children in a museum. They are in a big room with a dinosaur skeleton in the middle. A teacher is pointing at the skeleton and talking. Some children are looking up, amazed. One girl is writing notes in a notebook. A museum guard is standing near the door.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: A bus stop ──
        t("KET_SP_39", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "A bus stop",
            sceneImageDescription = "Scene: City bus stop, cold morning\n• Man in long coat — reading newspaper\n• Schoolgirl with backpack — earphones — listening to music\n• Old woman on bench — shopping bag\n• Teenage boy — looking at phone\n• Red bus coming down the road",
            prompt = "Based on the scene above, describe what you can see and what might happen next.",
            extendedContext = "A city bus stop on a cold morning. A man in a long coat is reading a newspaper. A schoolgirl with a backpack is listening to music with earphones. An old woman is sitting on the bench with a shopping bag. A teenage boy is looking at his phone. A red bus is coming down the road.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: At the zoo ──
        t("KET_SP_40", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "At the zoo",
            sceneImageDescription = "Scene: Zoo, warm day\n• Mother, father, two children — near elephant area\n• Big grey elephant — spraying water with trunk\n• Girl laughing, pointing\n• Boy taking photo with camera\n• Sign: 'Monkey House' with arrow\n• Other visitors on path",
            prompt = "Based on the scene above, describe what is happening and which animals you can see.",
            extendedContext = "A family at the zoo on a warm day. They are near the elephant area. A big grey elephant is spraying water with its trunk. The little girl is laughing and pointing. The boy is taking a photo. Behind them there is a sign saying Monkey House with an arrow. Other visitors are walking nearby.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: A family dinner ──
        t("KET_SP_41", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "A family dinner",
            sceneImageDescription = "Scene: Dining room, evening\n• Big family around long table\n• Grandmother at head of table — smiling\n• Food: roast chicken, rice, green salad, bread\n• Boy passing water jug to sister\n• Father laughing\n• Candles on table — warm light",
            prompt = "Based on the scene above, describe what you can see and what the people are eating.",
            extendedContext = "A dining room in the evening. A big family is sitting around a long table. The grandmother is at the head of the table, smiling. The food includes roast chicken, rice, green salad, and bread. A boy is passing water to his sister. The father is laughing. Candles on the table make the room warm and bright.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: Playing in the snow ──
        t("KET_SP_42", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "Playing in the snow",
            sceneImageDescription = "Scene: Snowy garden, winter\n• Three children — warm coats, hats, gloves\n• Two building snowman — carrot nose, scarf\n• Third child — throwing snowball\n• Thick white snow on ground\n• Dog running in snow — excited\n• Snow angels near the house",
            prompt = "Based on the scene above, describe what the children are doing and how they feel.",
            extendedContext = "A snowy garden in winter. Three children in warm coats, hats, and gloves are playing. Two are building a snowman with a carrot nose and scarf. The third is throwing a snowball. The ground is covered in thick white snow. A dog is running around excitedly. Near the house, someone has made snow angels.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: At school ──
        t("KET_SP_43", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "At school",
            sceneImageDescription = "Scene: School playground, break time\n• Children on low wall — eating sandwiches\n• Four boys — playing football in corner\n• Two girls — skipping with rope\n• Teacher near door — drinking tea\n• Backpacks on ground near bench\n• Red brick school building",
            prompt = "Based on the scene above, describe what the students are doing during break time.",
            extendedContext = "A school playground during break time. Some children are eating sandwiches on a low wall. Four boys are playing football in the corner. Two girls are skipping with a rope. A teacher is near the door drinking tea. Backpacks are on the ground near a bench. The school building is red brick with large windows.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: A camping trip ──
        t("KET_SP_44", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "A camping trip",
            sceneImageDescription = "Scene: Campsite near lake, trees around\n• Two tents — green and orange\n• Man by campfire — cooking sausages\n• Woman hanging wet clothes on rope\n• Two children at picnic table — playing cards\n• Canoe on shore\n• Clear blue sky",
            prompt = "Based on the scene above, describe what you can see and what the people are doing.",
            extendedContext = "A campsite near a lake surrounded by trees. There are two tents — green and orange. A man is cooking sausages by a campfire. A woman is hanging wet clothes on a rope. Two children are at a picnic table playing cards. A canoe is on the shore. The sky is clear and blue.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: At the swimming pool ──
        t("KET_SP_45", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "At the swimming pool",
            sceneImageDescription = "Scene: Outdoor swimming pool, sunny day\n• Several children swimming\n• One boy — jumping off diving board\n• Girl in red swimsuit — sitting on edge, feet in water\n• Lifeguard in white T-shirt — high chair\n• Parents on sun loungers\n• Small shop selling drinks",
            prompt = "Based on the scene above, describe what is happening and how the people feel.",
            extendedContext = "An outdoor swimming pool on a sunny day. Several children are swimming. One boy is jumping off the diving board. A girl in a red swimsuit is sitting on the edge with her feet in the water. A lifeguard in a white T-shirt is in a high chair. Parents are on sun loungers. There is a small shop selling drinks.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: Shopping centre ──
        t("KET_SP_46", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "Shopping centre",
            sceneImageDescription = "Scene: Large modern shopping centre, two floors\n• People walking with shopping bags\n• Ground floor: clothes shop, shoe shop, bookshop\n• Two teenage girls — looking at shop window\n• Family going up escalator\n• Middle: fountain and benches — people resting\n• Cleaner mopping shiny floor",
            prompt = "Based on the scene above, describe what the people are doing.",
            extendedContext = "A large modern shopping centre with two floors. People are walking with shopping bags. On the ground floor there is a clothes shop, a shoe shop, and a bookshop. Two teenage girls are looking at a shop window. A family is going up the escalator. In the middle there is a fountain and benches where people are resting. A cleaner is mopping the shiny floor.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: An art class ──
        t("KET_SP_47", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "Art class",
            sceneImageDescription = "Scene: School art room, newspaper on tables\n• Students painting with watercolours\n• Girl painting a cat\n• Boy drawing house with crayons\n• Art teacher (paint on hands) — helping student mix colours\n• Walls: paintings by students\n• Jars of water and paintbrushes on tables",
            prompt = "Based on the scene above, describe what the students are making.",
            extendedContext = "A school art room with newspaper on the tables. Students are painting with watercolours. A girl is painting a cat. A boy is drawing a house with crayons. The art teacher, with paint on his hands, is helping a student mix colours. Paintings by students are on the walls. Jars of water and paintbrushes are on every table.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: At the train station ──
        t("KET_SP_48", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "A train station",
            sceneImageDescription = "Scene: Busy train station, high ceiling\n• People on platform — waiting for train\n• Woman with suitcase — looking at departure board\n• Young couple on bench — backpacks — coffee in paper cups\n• Train arrived — people getting off\n• Station worker helping old man with luggage\n• Small newsagent on platform",
            prompt = "Based on the scene above, describe what you can see and where the people might be going.",
            extendedContext = "A busy train station with a high ceiling. People are on a platform waiting for a train. A woman with a suitcase is looking at the departure board. A young couple with backpacks is on a bench drinking coffee. A train has arrived and people are getting off. A station worker is helping an old man with luggage. There is a small newsagent on the platform.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: In the morning ──
        t("KET_SP_49", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "In the morning",
            sceneImageDescription = "Scene: Family house, morning\n• Kitchen: mother making toast, pouring cereal\n• Boy in school uniform — putting on shoes at front door\n• Sister running down stairs with school bag\n• Father holding coffee — looking at watch\n• Cat eating from bowl on floor\n• Through window: school bus coming",
            prompt = "Based on the scene above, describe what is happening in this busy morning.",
            extendedContext = "A family house in the morning. The mother is making toast and pouring cereal. A boy in school uniform is putting on shoes at the front door. His sister is running down the stairs with her school bag. The father is holding coffee and looking at his watch. A cat is eating from its bowl. Through the window the school bus is coming.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: At the doctor ──
        t("KET_SP_50", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "At the doctor",
            sceneImageDescription = "Scene: Doctor's office\n• Young boy on chair — looking nervous\n• Mother sitting next to him\n• Doctor (woman, white coat) — smiling — stethoscope\n• Desk: papers, computer\n• Poster on wall: healthy eating — fruit and vegetables\n• Children's magazines in corner",
            prompt = "Based on the scene above, describe what you can see and how the boy feels.",
            extendedContext = "A doctor's office. A young boy is sitting on a chair looking nervous. His mother is next to him. The doctor, a woman in a white coat, is smiling and holding a stethoscope. On the desk there are papers and a computer. A poster about healthy eating is on the wall. There are children's magazines in the corner.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: A street festival ──
        t("KET_SP_51", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "A street festival",
            sceneImageDescription = "Scene: Colourful street festival\n• Street closed to cars — flags and lights\n• Food stalls: popcorn, hot dogs\n• Band playing music on small stage\n• People dancing, clapping\n• Children — faces being painted\n• Man dressed as clown — balloon animals",
            prompt = "Based on the scene above, describe what is happening and whether the people look happy.",
            extendedContext = "A colourful street festival. The street is closed to cars and decorated with flags and lights. There are food stalls selling popcorn and hot dogs. A band is playing music on a small stage. People are dancing and clapping. Children are having their faces painted. A clown is making balloon animals.",
            prepSec = 15, ttsLimit = 60),

        // ── KET Long Turn: A school trip ──
        t("KET_SP_52", ExamLevel.KET, "long_turn", "Describe",
            partTitle = "A school trip",
            sceneImageDescription = "Scene: School trip to a farm\n• Children in Wellington boots — near wooden fence\n• Farmer showing baby lambs in field\n• One girl carefully holding small lamb\n• Two boys looking at chickens in pen\n• Teacher counting children\n• Background: big red barn, green hills",
            prompt = "Based on the scene above, describe what the children are doing and whether they are having fun.",
            extendedContext = "A group of school children on a trip to a farm in Wellington boots near a wooden fence. A farmer is showing baby lambs. One girl is carefully holding a small lamb. Two boys are looking at chickens. A teacher is counting the children. In the background there is a big red barn and green hills.",
            prepSec = 15, ttsLimit = 60),
    )

    // ══════════════════════════════════════════════════════
    // PET
    // ══════════════════════════════════════════════════════

    private val petTopics = listOf(

        // Interview questions
        t("PET_SP_01", ExamLevel.PET, "interview", "Interview", "Hobbies and interests",
            "What do you enjoy doing in your free time?", "Have you taken up any new hobbies recently?", "Is there a hobby you'd like to try? Why?",
            ttsLimit = 90),
        t("PET_SP_02", ExamLevel.PET, "interview", "Interview", "Travel and holidays",
            "Tell me about a place you've visited.", "Do you prefer city holidays or countryside holidays?", "Where would you most like to travel to?",
            ttsLimit = 90),
        t("PET_SP_03", ExamLevel.PET, "interview", "Interview", "School and education",
            "What subjects are you studying?", "What do you enjoy most about school?", "How is your school different from other schools?",
            ttsLimit = 90),
        t("PET_SP_04", ExamLevel.PET, "interview", "Interview", "Daily life",
            "Describe a typical day for you.", "What is the best part of your day?", "How do you relax in the evening?",
            ttsLimit = 90),
        t("PET_SP_05", ExamLevel.PET, "interview", "Interview", "Friends and family",
            "Tell me about someone important in your life.", "How often do you see your friends?", "What do you and your friends enjoy doing?",
            ttsLimit = 90),
        t("PET_SP_06", ExamLevel.PET, "interview", "Interview", "Food and cooking",
            "What kind of food do you like?", "Can you cook? What's your speciality?", "Tell me about a meal you enjoyed recently.",
            ttsLimit = 90),
        t("PET_SP_07", ExamLevel.PET, "interview", "Interview", "Technology",
            "How important is technology in your daily life?", "What device do you use most?", "Do you think people spend too much time on their phones?",
            ttsLimit = 90),
        t("PET_SP_08", ExamLevel.PET, "interview", "Interview", "Sports and fitness",
            "Are you interested in sport?", "Do you prefer watching or playing sport?", "What do you do to keep fit?",
            ttsLimit = 90),
        t("PET_SP_09", ExamLevel.PET, "interview", "Interview", "Music and entertainment",
            "What kind of music do you listen to?", "Have you been to any concerts or shows?", "Do you play a musical instrument?",
            ttsLimit = 90),
        t("PET_SP_10", ExamLevel.PET, "interview", "Interview", "Shopping habits",
            "Do you enjoy shopping?", "Do you prefer shopping online or in stores?", "What was the last thing you bought?",
            ttsLimit = 90),

        // More PET interview topics
        t("PET_SP_11", ExamLevel.PET, "interview", "Interview", "Environment",
            "Do you do anything to help the environment?", "Is recycling important in your area?", "What environmental issues concern you?",
            ttsLimit = 90),
        t("PET_SP_12", ExamLevel.PET, "interview", "Interview", "Reading and media",
            "What do you like reading?", "How do you get your news?", "Do you prefer books, TV, or the internet?",
            ttsLimit = 90),
        t("PET_SP_13", ExamLevel.PET, "interview", "Interview", "Your neighbourhood",
            "What is your neighbourhood like?", "What facilities are there near your home?", "What would you change about where you live?",
            ttsLimit = 90),
        t("PET_SP_14", ExamLevel.PET, "interview", "Interview", "Celebrations",
            "What celebrations are important in your country?", "How do you celebrate special occasions?", "Tell me about a celebration you enjoyed.",
            ttsLimit = 90),
        t("PET_SP_15", ExamLevel.PET, "interview", "Interview", "Future plans",
            "What are your plans for the future?", "What job would you like to do?", "Would you like to study or work abroad?",
            ttsLimit = 90),
        t("PET_SP_16", ExamLevel.PET, "interview", "Interview", "Health",
            "What do you do to stay healthy?", "Is it easy to eat healthily?", "How important is sleep?",
            ttsLimit = 90),
        t("PET_SP_17", ExamLevel.PET, "interview", "Interview", "Films and TV",
            "What kind of films do you enjoy?", "Tell me about a film you've seen recently.", "Do you prefer watching films at home or at the cinema?",
            ttsLimit = 90),

        // Long turn — scene description
        t("PET_SP_18", ExamLevel.PET, "long_turn", "Long Turn",
            partTitle = "Holiday activities",
            sceneImageDescription = "Scene: Family beach holiday\n• Man and woman on sun loungers — palm tree — sunglasses, smiling\n• Girl (about 8) and boy (about 10) — building sandcastle with towers and moat\n• Girl decorating castle with shells\n• Calm turquoise sea — colourful sailboats in distance\n• Beach bar with thatched roof on the left",
            prompt = "Based on the scene above, describe what you can see. How do you think the people are feeling? Why?",
            extendedContext = "A family on a beach holiday. A man and woman are on sun loungers under a palm tree, wearing sunglasses and smiling. Their two children are building an elaborate sandcastle with towers and a moat. The girl is decorating the castle with shells. The sea is calm and turquoise with sailboats in the distance. A beach bar with a thatched roof is on the left.",
            prepSec = 15, ttsLimit = 90),

        // Long turn
        t("PET_SP_19", ExamLevel.PET, "long_turn", "Long Turn",
            partTitle = "A busy street",
            sceneImageDescription = "Scene: Busy city street, daytime\n• Many people on pavement — shopping bags, talking on phones\n• Cyclist in bike lane\n• Corner: fruit and vegetable stall — woman buying apples\n• Across road: café with outdoor seating — people drinking coffee\n• Street musician playing violin near shop — people stopped to listen",
            prompt = "Based on the scene above, describe what you can see. What do you think is happening?",
            extendedContext = "A busy city street during the daytime. Many people are walking on the pavement with shopping bags or talking on phones. A cyclist is riding in a bike lane. On the corner, a woman is buying apples at a fruit stall. Across the road, people are drinking coffee at an outdoor café. A street musician is playing violin and a few people have stopped to listen.",
            prepSec = 15, ttsLimit = 90),

        // Long turn
        t("PET_SP_20", ExamLevel.PET, "long_turn", "Long Turn",
            partTitle = "People working",
            sceneImageDescription = "Scene: Modern open-plan office\n• About eight people at desks with computers\n• Man and woman at whiteboard — discussing project — diagrams, sticky notes\n• One woman in headphones — concentrating on screen\n• Near window: two colleagues chatting over coffee\n• Bright office — large windows, plants, small kitchen area",
            prompt = "Based on the scene above, describe what the people are doing. Do you think they enjoy their work? Why or why not?",
            extendedContext = "A modern open-plan office. About eight people are working at desks with computers. A man and woman are discussing a project at a whiteboard with diagrams and sticky notes. One woman in headphones is concentrating hard. Near the window, two colleagues are chatting over coffee. The office is bright with large windows, plants, and a small kitchen area.",
            prepSec = 15, ttsLimit = 90),

        // ── PET Long Turn: A family meal ──
        t("PET_SP_21", ExamLevel.PET, "long_turn", "Long Turn",
            partTitle = "A family meal",
            sceneImageDescription = "Scene: Large family gathering in a garden\n• About twelve people of different ages around dining table\n• White tablecloth, candles, plates of food\n• Food: large roast, salads, potatoes, bread\n• Elderly woman at head of table — making a speech — others listening, smiling\n• Two children at one end — giggling\n• Fairy lights between trees",
            prompt = "Based on the scene above, describe what you can see. Do you think this is a special occasion? Why or why not?",
            extendedContext = "A large family gathering around a dining table in a garden. About twelve people of different ages are seated. The table has a white tablecloth, candles, and plates of food including a roast, salads, potatoes, and bread. An elderly woman at the head of the table is making a speech while others listen and smile. Two children at one end are giggling. Fairy lights are strung between trees.",
            prepSec = 15, ttsLimit = 90),

        // ── PET Long Turn: An outdoor event ──
        t("PET_SP_22", ExamLevel.PET, "long_turn", "Long Turn",
            partTitle = "An outdoor event",
            sceneImageDescription = "Scene: Outdoor music festival, summer\n• Large crowd of young people in a field — in front of a stage\n• Band playing on stage — coloured lights shining\n• Some people dancing, arms up — others sitting on grass\n• Food trucks: burgers and noodles\n• Group of friends taking a selfie\n• Pink and orange sky — sunset",
            prompt = "Based on the scene above, describe what is happening. Would you like to be at this event? Why or why not?",
            extendedContext = "An outdoor music festival in summer. A large crowd of young people is in a field in front of a stage. The band is playing and coloured lights are shining. Some people are dancing with arms raised, others are sitting on the grass. Food trucks sell burgers and noodles. Friends are taking a selfie. The sky is pink and orange at sunset.",
            prepSec = 15, ttsLimit = 90),

        // ── PET Long Turn: Students studying ──
        t("PET_SP_23", ExamLevel.PET, "long_turn", "Long Turn",
            partTitle = "Students studying",
            sceneImageDescription = "Scene: University library study area\n• Four students at large wooden table — books and laptops\n• Girl with hair tied back — highlighting text in thick textbook\n• Boy next to her — typing notes on laptop\n• Two others — quietly discussing — pointing at diagram in book\n• High ceilings, tall bookshelves, soft reading lamps\n• Clock on wall: 3:15 PM",
            prompt = "Based on the scene above, describe what the students are doing. Do you think this is a good place to study? Why or why not?",
            extendedContext = "A university library study area. Four students at a large wooden table with books and laptops. A girl is highlighting text in a thick textbook. The boy next to her is typing notes. Two others are quietly discussing a diagram. The room has high ceilings, tall bookshelves, and soft reading lamps. A clock shows 3:15 PM.",
            prepSec = 15, ttsLimit = 90),

        // ── PET Long Turn: A market ──
        t("PET_SP_24", ExamLevel.PET, "long_turn", "Long Turn",
            partTitle = "A market scene",
            sceneImageDescription = "Scene: Traditional indoor food market\n• Nearest stall: colourful spices in wooden bowls — yellow, red, brown\n• Stallholder (man, apron) — weighing something on scale for customer\n• Next: cheese stall — large round wheels\n• Further back: fish stall — fresh fish on ice\n• Shoppers with baskets and bags\n• Old-fashioned iron beams and lights on ceiling",
            prompt = "Based on the scene above, describe what you can see. What do you think the people are buying?",
            extendedContext = "A traditional indoor food market with many stalls. The nearest has colourful spices in wooden bowls. The stallholder is weighing something for a customer. Next is a cheese stall with large round wheels. Further back is a fish stall with fresh fish on ice. Shoppers carry baskets and bags. The ceiling has old-fashioned iron beams and lights.",
            prepSec = 15, ttsLimit = 90),

        // ── PET Long Turn: People exercising ──
        t("PET_SP_25", ExamLevel.PET, "long_turn", "Long Turn",
            partTitle = "People exercising",
            sceneImageDescription = "Scene: Public park, early morning\n• Young woman in running clothes — jogging along path beside river\n• Older man — doing tai chi on grass — moving slowly\n• Two friends on yoga mats under large tree\n• Couple cycling together on wide path (background)\n• Green, peaceful park — dew on grass — light mist over water",
            prompt = "Based on the scene above, describe what you can see. Do you think exercising outdoors is better than in a gym? Why?",
            extendedContext = "A public park early in the morning. A young woman is jogging along a path beside a river. An older man is doing tai chi on the grass. Two friends are doing yoga on mats under a tree. A couple is cycling on a wide path in the background. The park is green and peaceful with dew on the grass and mist over the water.",
            prepSec = 15, ttsLimit = 90),

        // ── PET Long Turn: A concert ──
        t("PET_SP_26", ExamLevel.PET, "long_turn", "Long Turn",
            partTitle = "A concert",
            sceneImageDescription = "Scene: Indoor concert hall\n• Small jazz band on stage — piano, woman singing, double bass\n• Warm golden lighting on stage\n• Audience in rows of red velvet chairs\n• People smiling, tapping feet\n• Front row: older couple holding hands\n• High ceilings, decorative mouldings, large chandelier",
            prompt = "Based on the scene above, describe what is happening. What kind of music do you think they are playing? Why?",
            extendedContext = "An indoor concert hall. A small jazz band on stage — piano, a woman singing, and double bass. The stage has warm golden lighting. The audience sits in rows of red velvet chairs, smiling and tapping feet. An older couple in the front row is holding hands. The hall has high ceilings, decorative mouldings, and a large chandelier.",
            prepSec = 15, ttsLimit = 90),

        // ── PET Long Turn: At the airport ──
        t("PET_SP_27", ExamLevel.PET, "long_turn", "Long Turn",
            partTitle = "At the airport",
            sceneImageDescription = "Scene: Busy airport terminal\n• Wide bright hall — high glass ceilings\n• Young woman checking boarding pass on phone — pulling small suitcase\n• Long queue at check-in desks\n• Family with two small children and lots of luggage — looking stressed\n• Departure board: London, Tokyo, New York\n• Through windows: planes at gates",
            prompt = "Based on the scene above, describe what you can see. How do you think the people are feeling? Why?",
            extendedContext = "A busy airport terminal with a wide bright hall and high glass ceilings. A young woman is checking her boarding pass on her phone while pulling a suitcase. A long queue waits at check-in. A family with two small children and lots of luggage looks stressed. The departure board shows flights to London, Tokyo, and New York. Through the windows, planes are at the gates.",
            prepSec = 15, ttsLimit = 90),

        // ── PET Long Turn: A classroom ──
        t("PET_SP_28", ExamLevel.PET, "long_turn", "Long Turn",
            partTitle = "A classroom",
            sceneImageDescription = "Scene: Secondary school science classroom\n• Students (about 14 years old) — sitting in pairs — high tables — lab equipment\n• Teacher (man, white lab coat) — demonstrating experiment — pouring liquid between containers\n• Two students in front — watching carefully, taking notes\n• Students at back — looking at microscope\n• Safety goggles on tables — periodic table poster on wall",
            prompt = "Based on the scene above, describe what is happening. Is this classroom similar to yours? How is it different?",
            extendedContext = "A secondary school science classroom. Students of about 14 are in pairs at high tables with lab equipment. The teacher in a white lab coat is demonstrating an experiment, pouring liquid between containers. Two students watch carefully and take notes. Others at the back are looking at a microscope. Safety goggles are on the tables and a periodic table poster is on the wall.",
            prepSec = 15, ttsLimit = 90),

        // ── PET Long Turn: Weekend fun ──
        t("PET_SP_29", ExamLevel.PET, "long_turn", "Long Turn",
            partTitle = "Weekend fun",
            sceneImageDescription = "Scene: Bowling alley, Saturday afternoon\n• Girl about to throw bowling ball — concentrating — one eye closed\n• Friends (three boys, two girls) on colourful seats — laughing, cheering\n• Electronic scoreboard above\n• Table: drinks, nachos, pizza slice\n• Brightly lit — neon lights — pop music posters",
            prompt = "Based on the scene above, describe what the people are doing. Would you enjoy this activity? Why or why not?",
            extendedContext = "A bowling alley on Saturday afternoon. A girl is about to throw the bowling ball, concentrating with one eye closed. Her friends — three boys and two girls — are on colourful seats, laughing and cheering. The electronic scoreboard shows scores. There are drinks, nachos, and pizza on the table. The place is bright with neon lights and pop music posters.",
            prepSec = 15, ttsLimit = 90),

        // ── PET Long Turn: A café ──
        t("PET_SP_30", ExamLevel.PET, "long_turn", "Long Turn",
            partTitle = "In a café",
            sceneImageDescription = "Scene: Small stylish café, brick walls\n• Two young women at window table — coffee — chatting, one showing phone to other\n• Barista (beard) at counter — making latte, pouring steamed milk\n• Man in suit at corner table — laptop — half-eaten pastry\n• Plants on windowsill\n• Small speaker on shelf — soft jazz",
            prompt = "Based on the scene above, describe what you can see. Do you think this is a nice place to spend time? Why?",
            extendedContext = "A small stylish café with brick walls. Two young women at a window table are chatting over coffee, one showing her phone. A barista with a beard is making a latte at the counter. A man in a suit is working on his laptop at a corner table with a half-eaten pastry. Plants are on the windowsill and soft jazz plays from a speaker.",
            prepSec = 15, ttsLimit = 90),

        // ── PET Long Turn: A nature scene ──
        t("PET_SP_31", ExamLevel.PET, "long_turn", "Long Turn",
            partTitle = "A nature scene",
            sceneImageDescription = "Scene: Mountain lake in autumn\n• Perfectly still lake — reflecting mountains and trees\n• Trees: green, gold, orange, red\n• Small wooden rowing boat — tied to jetty\n• Snow-capped mountain peaks — clear blue sky (distance)\n• Couple on wooden bench — looking at view\n• Narrow hiking trail into forest",
            prompt = "Based on the scene above, describe what you can see. Would you like to visit this place? Why or why not?",
            extendedContext = "A stunning mountain lake in autumn. The lake is perfectly still, reflecting mountains and trees in green, gold, orange, and red. A small wooden rowing boat is tied to a jetty. Snow-capped peaks are visible against a clear blue sky. A couple sits on a wooden bench looking at the view. A narrow hiking trail leads into the forest.",
            prepSec = 15, ttsLimit = 90),

        // ── PET Long Turn: A celebration ──
        t("PET_SP_32", ExamLevel.PET, "long_turn", "Long Turn",
            partTitle = "A celebration",
            sceneImageDescription = "Scene: Street party, national holiday\n• Street closed to traffic — bunting and flags\n• Long tables with white cloths — neighbours eating, chatting\n• Musicians on small stage — traditional instruments\n• Children running with balloons\n• Elderly man in wheelchair — laughing, holding glass\n• Lanterns on lampposts — ready for evening",
            prompt = "Based on the scene above, describe what is happening. What celebrations do you enjoy? Why?",
            extendedContext = "A street party for a national holiday. The street is closed to traffic with bunting and flags. Long tables with white cloths stretch down the road where neighbours are eating and chatting. Musicians play traditional instruments on a stage. Children run with balloons. An elderly man in a wheelchair is laughing with a glass. Lanterns hang from lampposts.",
            prepSec = 15, ttsLimit = 90),

        // ── PET Long Turn: Volunteers helping ──
        t("PET_SP_33", ExamLevel.PET, "long_turn", "Long Turn",
            partTitle = "Volunteers helping",
            sceneImageDescription = "Scene: Community centre — volunteers\n• Sorting and packing food boxes — tins, pasta, rice, fruit\n• About ten people of different ages at long table\n• Teenage girl writing labels on bags\n• Middle-aged man carrying heavy box from van outside\n• Everyone in matching green T-shirts: 'Community Helpers'\n• Friendly, productive atmosphere",
            prompt = "Based on the scene above, describe what the people are doing. Have you ever done volunteer work? Tell me about it.",
            extendedContext = "Volunteers at a community centre sorting and packing food boxes — tins, pasta, rice, and fruit. About ten people of different ages work at a long table. A teenage girl writes labels on bags. A man carries a heavy box from a van. Everyone wears matching green T-shirts saying Community Helpers. The atmosphere is friendly and productive.",
            prepSec = 15, ttsLimit = 90),

        // ── PET Long Turn: A sports match ──
        t("PET_SP_34", ExamLevel.PET, "long_turn", "Long Turn",
            partTitle = "A sports match",
            sceneImageDescription = "Scene: School basketball game, indoor gym\n• Two teams — white shirts vs dark blue\n• Tall player in white — jumping to shoot\n• Player in blue — trying to block, arms up\n• Referee with whistle nearby\n• About fifty spectators in stands — students, parents, teachers — shouting\n• Scoreboard: 42-38",
            prompt = "Based on the scene above, describe what you can see. Do you enjoy watching sports? Why or why not?",
            extendedContext = "A school basketball game in an indoor gym. Two teams — white and dark blue shirts. A tall player in white is jumping to shoot while a player in blue tries to block. The referee is nearby with a whistle. About fifty spectators are watching excitedly, some standing and shouting. The scoreboard shows 42-38.",
            prepSec = 15, ttsLimit = 90),

        // ── PET Long Turn: Shopping ──
        t("PET_SP_35", ExamLevel.PET, "long_turn", "Long Turn",
            partTitle = "Shopping",
            sceneImageDescription = "Scene: Large department store during sale\n• Red 'SALE' signs everywhere\n• Two women (twenties) — looking through rack of dresses — one holding blue dress\n• Man nearby — trying on jacket in mirror\n• Crowded — people with bags from different stores\n• Couple near escalator — looking at store map\n• Shop assistant folding clothes on display table",
            prompt = "Based on the scene above, describe what you can see. Do you think the people are enjoying themselves? Why?",
            extendedContext = "A large department store during a sale with red SALE signs everywhere. Two young women are looking through dresses — one holds up a blue dress. A man nearby is trying on a jacket in a mirror. The shop is crowded with people carrying bags. A couple near the escalator is looking at a store map. A shop assistant is folding clothes on a display table.",
            prepSec = 15, ttsLimit = 90),

        // ── PET Discussion: Best weekend activity ──
        t("PET_SP_36", ExamLevel.PET, "discussion", "Discussion",
            partTitle = "Best weekend activity",
            prompt = "Your teacher wants to organise a weekend activity. Here are some ideas: a sports day, a museum visit, a cooking class, a nature walk. Talk together about each activity and decide which would be the best.",
            prepSec = 30, ttsLimit = 120),

        // ── PET Discussion: Birthday present ──
        t("PET_SP_37", ExamLevel.PET, "discussion", "Discussion",
            partTitle = "Birthday present",
            prompt = "Your friend's birthday is coming. Here are some gift ideas: a book, a video game, concert tickets, a handmade gift. Talk about each option and decide which would be the best present.",
            prepSec = 30, ttsLimit = 120),

        // ── PET Discussion: School improvement ──
        t("PET_SP_38", ExamLevel.PET, "discussion", "Discussion",
            partTitle = "School improvement",
            prompt = "Your school wants to improve. Here are some ideas: new computers, a bigger library, better sports facilities, a school garden. Talk about each idea and decide which is most important.",
            prepSec = 30, ttsLimit = 120),

        // ── PET Discussion: Charity event ──
        t("PET_SP_39", ExamLevel.PET, "discussion", "Discussion",
            partTitle = "Charity event",
            prompt = "Your class wants to raise money for charity. Here are some ideas: a cake sale, a talent show, a sponsored run, a car wash. Talk about each idea and decide which would work best.",
            prepSec = 30, ttsLimit = 120),

        // ── PET Discussion: Holiday destination ──
        t("PET_SP_40", ExamLevel.PET, "discussion", "Discussion",
            partTitle = "Holiday destination",
            prompt = "You are planning a holiday with friends. Here are some options: a beach resort, a city break, a mountain lodge, a camping trip. Talk about each option and decide where to go.",
            prepSec = 30, ttsLimit = 120),

        // ── PET Discussion: After-school club ──
        t("PET_SP_41", ExamLevel.PET, "discussion", "Discussion",
            partTitle = "After-school club",
            prompt = "Your school is starting a new club. Here are some ideas: a drama club, a photography club, a coding club, a debating club. Talk about each and decide which to start.",
            prepSec = 30, ttsLimit = 120),

        // ── PET Discussion: Healthy lifestyle ──
        t("PET_SP_42", ExamLevel.PET, "discussion", "Discussion",
            partTitle = "Healthy lifestyle",
            prompt = "You want to be healthier. Here are some ideas: join a gym, cook more at home, walk to school, sleep earlier. Talk about each and decide which is most effective.",
            prepSec = 30, ttsLimit = 120),

        // ── PET Discussion: Welcome new student ──
        t("PET_SP_43", ExamLevel.PET, "discussion", "Discussion",
            partTitle = "Welcome gift",
            prompt = "A new student is joining your class. Here are some welcome ideas: a class party, a tour of the school, a welcome card, lunch together. Talk about each and decide the best way to welcome them.",
            prepSec = 30, ttsLimit = 120),

        // ── PET Discussion: Environmental action ──
        t("PET_SP_44", ExamLevel.PET, "discussion", "Discussion",
            partTitle = "Environmental action",
            prompt = "Your school wants to help the environment. Here are some ideas: start recycling, plant trees, ban plastic bottles, have a car-free day. Talk about each and decide which to do first.",
            prepSec = 30, ttsLimit = 120),

        // ── PET Discussion: Study methods ──
        t("PET_SP_45", ExamLevel.PET, "discussion", "Discussion",
            partTitle = "Study methods",
            prompt = "You want to study more effectively. Here are some methods: study groups, flashcards, practice tests, online videos. Talk about each method and decide which is best.",
            prepSec = 30, ttsLimit = 120),

        // ── PET Discussion: School trip ──
        t("PET_SP_46", ExamLevel.PET, "discussion", "Discussion",
            partTitle = "School trip",
            prompt = "Your class is planning a trip. Here are some options: a science museum, a theme park, a historic castle, a farm. Talk about each and decide where to go.",
            prepSec = 30, ttsLimit = 120),

        // ── PET Discussion: Free time ──
        t("PET_SP_47", ExamLevel.PET, "discussion", "Discussion",
            partTitle = "Free time",
            prompt = "You have a free afternoon. Here are some options: go to the cinema, play sports, visit a friend, explore a new area. Talk about each and decide what to do.",
            prepSec = 30, ttsLimit = 120),

        // ── PET Discussion: Talent show ──
        t("PET_SP_48", ExamLevel.PET, "discussion", "Discussion",
            partTitle = "Talent show",
            prompt = "Your school is having a talent show. Here are some acts: singing, dancing, comedy, magic tricks. Talk about each and decide which would be the most entertaining.",
            prepSec = 30, ttsLimit = 120),

        // ── PET Discussion: Reducing stress ──
        t("PET_SP_49", ExamLevel.PET, "discussion", "Discussion",
            partTitle = "Reducing stress",
            prompt = "You want to reduce stress. Here are some ideas: exercise, meditation, talking to friends, listening to music. Talk about each and decide which helps most.",
            prepSec = 30, ttsLimit = 120),

        // ── PET Discussion: Summer job ──
        t("PET_SP_50", ExamLevel.PET, "discussion", "Discussion",
            partTitle = "Summer job",
            prompt = "You want a summer job. Here are some options: café worker, dog walker, tutoring, shop assistant. Talk about each and decide which is best.",
            prepSec = 30, ttsLimit = 120),

        // ── PET Discussion: Room makeover ──
        t("PET_SP_51", ExamLevel.PET, "discussion", "Discussion",
            partTitle = "Room makeover",
            prompt = "You want to redecorate your room. Here are some ideas: new paint colour, posters, fairy lights, new furniture. Talk about each and decide what to change first.",
            prepSec = 30, ttsLimit = 120),

        // ── PET Discussion: Learning a language ──
        t("PET_SP_52", ExamLevel.PET, "discussion", "Discussion",
            partTitle = "Learning a language",
            prompt = "You want to learn a new language. Here are some methods: an app, a course, watching films, finding a pen pal. Talk about each and decide the best way.",
            prepSec = 30, ttsLimit = 120),
    )

    // ══════════════════════════════════════════════════════
    // FCE
    // ══════════════════════════════════════════════════════

    private val fceTopics = listOf(

        // Interview questions
        t("FCE_SP_01", ExamLevel.FCE, "interview", "Interview", "Work and careers",
            "What career are you interested in?", "What skills do you think are important in a job?", "Would you prefer to work for a company or be self-employed?",
            ttsLimit = 90),
        t("FCE_SP_02", ExamLevel.FCE, "interview", "Interview", "Travel experiences",
            "Tell me about an interesting place you've visited.", "Do you think travelling is educational?", "How has travel changed in recent years?",
            ttsLimit = 90),
        t("FCE_SP_03", ExamLevel.FCE, "interview", "Interview", "Media and news",
            "How do you keep up with the news?", "Do you think social media is a reliable source of information?", "Has the way people consume media changed?",
            ttsLimit = 90),
        t("FCE_SP_04", ExamLevel.FCE, "interview", "Interview", "Culture and arts",
            "Are you interested in art or culture?", "Have you visited any galleries or theatres recently?", "Do you think arts education is important?",
            ttsLimit = 90),
        t("FCE_SP_05", ExamLevel.FCE, "interview", "Interview", "Education system",
            "What do you think about the education system in your country?", "Should students have more choice in what they study?", "How important are exams?",
            ttsLimit = 90),
        t("FCE_SP_06", ExamLevel.FCE, "interview", "Interview", "Technology and society",
            "How has technology changed daily life?", "Are there any negative effects of technology?", "What technology will be important in the future?",
            ttsLimit = 90),
        t("FCE_SP_07", ExamLevel.FCE, "interview", "Interview", "Environment",
            "What environmental issues concern you most?", "What can individuals do to help the environment?", "Should governments do more about climate change?",
            ttsLimit = 90),
        t("FCE_SP_08", ExamLevel.FCE, "interview", "Interview", "Relationships",
            "What makes a good friend?", "How do you maintain friendships?", "Are online friendships as valuable as face-to-face ones?",
            ttsLimit = 90),
        t("FCE_SP_09", ExamLevel.FCE, "interview", "Interview", "Lifestyle choices",
            "What do you do to maintain a healthy lifestyle?", "Is it more difficult to be healthy nowadays?", "What lifestyle changes would you like to make?",
            ttsLimit = 90),
        t("FCE_SP_10", ExamLevel.FCE, "interview", "Interview", "City vs countryside",
            "Do you prefer living in a city or the countryside?", "What are the advantages of city life?", "Do you think more people will move to cities in the future?",
            ttsLimit = 90),
        t("FCE_SP_11", ExamLevel.FCE, "interview", "Interview", "Learning skills",
            "What new skill would you like to learn?", "How do you usually learn new things?", "Is it better to learn from experience or from books?",
            ttsLimit = 90),
        t("FCE_SP_12", ExamLevel.FCE, "interview", "Interview", "Traditions",
            "What traditions are important in your culture?", "Are traditions changing?", "Should we preserve old traditions?",
            ttsLimit = 90),
        t("FCE_SP_13", ExamLevel.FCE, "interview", "Interview", "Money and spending",
            "Do you think young people are good with money?", "Is it important to save money?", "Has the way people spend money changed?",
            ttsLimit = 90),
        t("FCE_SP_14", ExamLevel.FCE, "interview", "Interview", "Volunteering",
            "Have you ever done any volunteer work?", "Why do people volunteer?", "Should volunteering be part of school education?",
            ttsLimit = 90),

        // Long turn — two scenes compared
        t("FCE_SP_15", ExamLevel.FCE, "long_turn", "Long Turn",
            partTitle = "Leisure activities",
            sceneImageDescription = "Scene 1: Cooking class\n• Group of young people — modern kitchen\n• One kneading dough, another chopping vegetables\n• Instructor demonstrating pan technique\n• Everyone laughing — matching aprons\n• Counter covered with ingredients\n\nScene 2: Reading alone\n• Person in cosy armchair — large window — rainy afternoon\n• Absorbed in thick novel — tea steaming on side table\n• Soft blanket — cat sleeping on armrest\n• Quiet room — bookshelves everywhere",
            prompt = "Based on the two scenes above, compare them and say which activity you would prefer in your free time and why.",
            extendedContext = "Photograph 1: A group of young people in a modern kitchen taking a cooking class — kneading dough, chopping vegetables, an instructor demonstrating. Everyone is laughing in matching aprons, counter covered with ingredients. Photograph 2: A person sitting alone in a cosy armchair by a large window on a rainy afternoon, absorbed in a thick novel with tea steaming, a soft blanket over their legs, a cat sleeping on the armrest, in a quiet room filled with bookshelves.",
            prepSec = 15, ttsLimit = 60),

        // Long turn
        t("FCE_SP_16", ExamLevel.FCE, "long_turn", "Long Turn",
            partTitle = "Working environments",
            sceneImageDescription = "Scene 1: Modern tech office\n• Open-plan — large windows — city view\n• Twenty people at standing desks — dual monitors\n• Some wearing headphones\n• Ping-pong table, coffee station, bean bags\n• Collaborating around whiteboards — diagrams\n\nScene 2: Farmer in a field\n• Working alone — large green field — sunny morning\n• Checking soil near rows of young crops\n• Dirty hands — old boots — wide hat\n• Tractor at edge of field\n• Rolling hills — small farmhouse — chimney smoke",
            prompt = "Based on the two scenes above, compare them and say how you think the people feel about their work.",
            extendedContext = "Photograph 1: A modern open-plan tech office with large windows overlooking a city. Twenty people at standing desks with dual monitors, some in headphones. A ping-pong table, coffee station, and bean bags. People collaborating around whiteboards. Photograph 2: A farmer working alone in a large green field on a sunny morning, checking soil near young crops, dirty hands, old boots, wide hat. A tractor at the field edge, rolling hills, and a small farmhouse with chimney smoke.",
            prepSec = 15, ttsLimit = 60),

        // Long turn
        t("FCE_SP_17", ExamLevel.FCE, "long_turn", "Long Turn",
            partTitle = "Learning situations",
            sceneImageDescription = "Scene 1: University lecture hall\n• About two hundred students — tiered rows\n• Professor at front — projector screen — complex graph\n• Most taking notes on laptops\n• Some in back rows distracted — social media, yawning\n• Large, impersonal room\n\nScene 2: Small study group in café\n• Four students around table — textbooks, notebooks\n• One drawing diagram on napkin — explaining to others\n• Everyone engaged, interested\n• Coffee cups nearly empty — been there a while",
            prompt = "Based on the two scenes above, compare them and say which way of learning you think is more effective.",
            extendedContext = "Photograph 1: A large university lecture hall with about two hundred students in tiered rows. A professor presents a complex graph on a projector. Most take notes on laptops but some in back rows are distracted. The room is large and impersonal. Photograph 2: Four students in a café study group with textbooks and notebooks. One draws a diagram on a napkin to explain to others. Everyone looks engaged. Coffee cups nearly empty.",
            prepSec = 15, ttsLimit = 60),

        // Long turn
        t("FCE_SP_18", ExamLevel.FCE, "long_turn", "Long Turn",
            partTitle = "Transport",
            sceneImageDescription = "Scene 1: Cycling to work\n• Man on bicycle — sunny morning — dedicated bike lane\n• Helmet, backpack, office clothes\n• Other cyclists ahead — trees along path — passing park\n• Looks fit, alert, content — slight uphill\n\nScene 2: Driving in traffic\n• Woman in back seat of car — heavy rush-hour traffic — motorway\n• Business attire — reading documents on tablet\n• Air conditioning — coffee in holder\n• Long lines of stationary vehicles ahead\n• Bus and motorbike in adjacent lanes",
            prompt = "Based on the two scenes above, compare them and say what the advantages of each form of transport are.",
            extendedContext = "Photograph 1: A man cycling to work on a sunny morning through a city bike lane in helmet, backpack, and office clothes. Other cyclists ahead, trees lining the path. He looks fit and content. Photograph 2: A woman in the back seat of a car stuck in heavy rush-hour motorway traffic, in business attire reading documents on a tablet with air conditioning and coffee. Long lines of stationary vehicles.",
            prepSec = 15, ttsLimit = 60),

        // ── FCE Long Turn: Celebrations compared ──
        t("FCE_SP_19", ExamLevel.FCE, "long_turn", "Long Turn",
            partTitle = "Celebrations",
            sceneImageDescription = "Scene 1: Formal wedding reception\n• Elegant hotel ballroom — about 100 guests — formal attire\n• Round tables — white tablecloths, crystal glasses, flowers\n• Live string quartet in corner\n• Bride and groom at head table — man giving speech\n• Everything coordinated and polished\n\nScene 2: Informal birthday barbecue\n• Someone's garden — about 15 people — family and close friends\n• Host grilling burgers and corn — charcoal grill\n• Children running on grass\n• Handmade bunting — mismatched chairs and blankets\n• Laughing, chatting — paper plates",
            prompt = "Based on the two scenes above, compare them and say which type of celebration you prefer and why.",
            extendedContext = "Photograph 1: A formal wedding reception in an elegant hotel ballroom. About 100 guests in formal attire at round tables with white tablecloths, crystal glasses, and flowers. A string quartet plays. The bride and groom are at the head table during a speech. Photograph 2: An informal birthday barbecue in a garden. About 15 family and friends. The host grills burgers. Children run on the grass. Handmade bunting, mismatched chairs, paper plates, laughing and chatting.",
            prepSec = 15, ttsLimit = 60),

        // ── FCE Long Turn: Shopping experiences compared ──
        t("FCE_SP_20", ExamLevel.FCE, "long_turn", "Long Turn",
            partTitle = "Shopping experiences",
            sceneImageDescription = "Scene 1: Outdoor street market, Mediterranean\n• Stalls with colourful produce — tomatoes, peaches, herbs, flowers\n• Vendors calling out to customers\n• Woman smelling a melon before buying\n• People chatting, sampling olives — woven baskets\n• Sunshine — social, lively atmosphere\n\nScene 2: Online shopping at home\n• Person at desk — late at night — laptop showing clothing website\n• Comparing prices on phone at same time\n• Delivery boxes from previous orders by door\n• Pyjamas — cup of tea — browsing at own pace — no pressure",
            prompt = "Based on the two scenes above, compare them and say what the advantages of each shopping experience are.",
            extendedContext = "Photograph 1: A vibrant outdoor Mediterranean street market. Stalls piled with colourful produce — tomatoes, peaches, herbs, flowers. Vendors calling out. A woman smelling a melon. People chatting and sampling olives. Sunny and social. Photograph 2: A person shopping online at home late at night in pyjamas. Laptop shows a clothing website. Comparing prices on phone. Delivery boxes by the door. Quiet, browsing at own pace.",
            prepSec = 15, ttsLimit = 60),

        // ── FCE Long Turn: Exercise compared ──
        t("FCE_SP_21", ExamLevel.FCE, "long_turn", "Long Turn",
            partTitle = "Exercise",
            sceneImageDescription = "Scene 1: Modern gym\n• Rows of treadmills, weight machines, mirror wall\n• Woman lifting dumbbells — personal trainer correcting posture\n• Others: rowing machine, stretching on mat\n• Air conditioning — music — digital screens with stats\n\nScene 2: Trail running with friends\n• Five friends running through forest — early morning\n• Sunlight through trees — soft path with fallen leaves\n• Chatting at comfortable pace — dog running alongside\n• Fresh air — birds in trees\n• Simple running clothes — relaxed, happy",
            prompt = "Based on the two scenes above, compare them and say which you think is better for health and why.",
            extendedContext = "Photograph 1: A modern gym with treadmills, weight machines, and mirrors. A woman lifts dumbbells with a personal trainer correcting posture. Others on rowing machine and stretching mats. Air conditioning, music, and digital screens. Photograph 2: Five friends trail running through a forest in the early morning. Sunlight through trees, soft path with leaves. Chatting at a comfortable pace, a dog running alongside. Fresh air and birdsong.",
            prepSec = 15, ttsLimit = 60),

        // ── FCE Long Turn: Communication methods compared ──
        t("FCE_SP_22", ExamLevel.FCE, "long_turn", "Long Turn",
            partTitle = "Communication",
            sceneImageDescription = "Scene 1: Friends meeting face to face\n• Two old friends at quiet park bench — deep in conversation\n• One gesturing expressively — telling story\n• Other leaning in — listening intently — laughing\n• Takeaway coffees between them — phones nowhere in sight\n• Body language: warmth, trust, genuine connection\n\nScene 2: Business video conference\n• Large screen in home office — six participants in separate boxes\n• Different locations and time zones (day/night visible)\n• Person in foreground presenting slide deck — notes prepared\n• Some engaged — one checking phone — another camera tilted",
            prompt = "Based on the two scenes above, compare them and say how effective each method of communication is.",
            extendedContext = "Photograph 1: Two old friends meeting at a quiet park bench in deep conversation. One gesturing expressively, the other leaning in and laughing. Takeaway coffees between them, phones nowhere in sight. Warmth and genuine connection. Photograph 2: A business video call on a large screen, six participants in different time zones. One presenting a slide deck. Some engaged but one checking their phone and another's camera is tilted.",
            prepSec = 15, ttsLimit = 60),

        // ── FCE Long Turn: Food choices compared ──
        t("FCE_SP_23", ExamLevel.FCE, "long_turn", "Long Turn",
            partTitle = "Food choices",
            sceneImageDescription = "Scene 1: Cooking at home\n• Mother and teenage son — home kitchen — making stir-fry from scratch\n• Mother slicing fresh vegetables — son stirring wok\n• Counter: chopping boards, garlic, ginger, soy sauce, rice\n• Chatting while working — handwritten recipe card propped up\n\nScene 2: Fast food with friends\n• Group of teenagers at fast-food restaurant\n• Trays: burgers, fries, chicken nuggets, large soft drinks\n• One dipping fries in ketchup\n• All laughing and talking — social, fun atmosphere\n• Through window: busy shopping area",
            prompt = "Based on the two scenes above, compare them and say which you think is more important for young people and why.",
            extendedContext = "Photograph 1: A mother and teenage son cooking a stir-fry from scratch in their kitchen. She slices vegetables, he stirs the wok. Counter has garlic, ginger, soy sauce, rice. They chat while cooking. A handwritten recipe card is propped up. Photograph 2: Teenagers at a fast-food restaurant with burgers, fries, nuggets, and soft drinks. One dips fries in ketchup. They are laughing and talking. Social and fun but clearly processed food.",
            prepSec = 15, ttsLimit = 60),

        // ── FCE Long Turn: Entertainment compared ──
        t("FCE_SP_24", ExamLevel.FCE, "long_turn", "Long Turn",
            partTitle = "Entertainment",
            sceneImageDescription = "Scene 1: Huge outdoor rock concert at night\n• Thousands of fans — massive stage — lasers, spotlights, giant screens\n• Lead singer reaching towards crowd\n• People singing along, arms raised\n• Intense, electric energy — some on friends' shoulders\n\nScene 2: Movie night at home\n• Couple on comfortable sofa — big bowl of popcorn — blankets\n• Dark room — glow of big TV screen\n• Coffee table: snacks, drinks, remote\n• One resting head on other's shoulder\n• Calm, intimate, relaxed",
            prompt = "Based on the two scenes above, compare them and say which experience you prefer and why.",
            extendedContext = "Photograph 1: A huge outdoor rock concert at night. Thousands of fans before a massive stage with lasers, spotlights, and giant screens. The lead singer reaches towards the crowd. People singing with arms raised. Intense energy. Photograph 2: A couple on a sofa for a movie night with popcorn and blankets. Dark room lit only by the TV. Snacks and drinks on the coffee table. One resting head on the other's shoulder. Calm and intimate.",
            prepSec = 15, ttsLimit = 60),

        // ── FCE Long Turn: Nature vs city ──
        t("FCE_SP_25", ExamLevel.FCE, "long_turn", "Long Turn",
            partTitle = "Nature vs city",
            sceneImageDescription = "Scene 1: Rolling green countryside\n• Narrow path through wildflower fields — stone cottage, thatched roof\n• Sheep grazing on hillside\n• Stream through valley — wooden footbridge\n• Wide blue sky — few white clouds\n• No cars, buildings, or people — nature and silence\n\nScene 2: Vibrant city at dusk — rooftop bar\n• Tall glass buildings reflecting orange sunset\n• Streets below: people, neon signs, restaurants, traffic\n• Well-dressed people holding cocktails — socialising\n• DJ playing music in corner\n• Exciting, sophisticated, full of possibilities",
            prompt = "Based on the two scenes above, compare them and say where you would rather spend a weekend and why.",
            extendedContext = "Photograph 1: Rolling green countryside. A narrow path through wildflower fields towards a stone cottage with a thatched roof. Sheep on a hillside, a stream with a footbridge, wide blue sky. No cars or people — nature and silence. Photograph 2: A vibrant city skyline at dusk from a rooftop bar. Glass buildings reflecting sunset. Streets alive with people and neon signs. Well-dressed people with cocktails, a DJ playing. Exciting and sophisticated.",
            prepSec = 15, ttsLimit = 60),

        // ── FCE Long Turn: Helping others compared ──
        t("FCE_SP_26", ExamLevel.FCE, "long_turn", "Long Turn",
            partTitle = "Helping others",
            sceneImageDescription = "Scene 1: Disaster relief centre\n• Volunteers distributing water, blankets, food — long line of displaced people\n• High-visibility vests — working as team\n• Carrying heavy boxes from truck\n• Nurse checking elderly woman's blood pressure — makeshift station\n• Urgent but organised\n\nScene 2: One-on-one tutoring\n• Young woman tutoring teenage boy — library table\n• Patiently explaining maths — pointing at textbook — pencil working through steps\n• Boy nodding with understanding\n• Chart on wall: improving test scores over weeks\n• Quiet, personal, long-term help",
            prompt = "Based on the two scenes above, compare them and say which type of help you think is more valuable and why.",
            extendedContext = "Photograph 1: Volunteers at a disaster relief centre distributing water, blankets, and food to displaced people. High-visibility vests, carrying boxes from a truck. A nurse checks blood pressure at a makeshift station. Urgent but organised. Photograph 2: A young woman tutoring a teenage boy one-on-one at a library table, patiently explaining maths. A chart tracks his improving scores over weeks. Quiet, personal, long-term help.",
            prepSec = 15, ttsLimit = 60),

        // ── FCE Long Turn: Seasons compared ──
        t("FCE_SP_27", ExamLevel.FCE, "long_turn", "Long Turn",
            partTitle = "Seasons",
            sceneImageDescription = "Scene 1: Summer at a swimming lake\n• Families and friends swimming, floating on inflatables\n• Children jumping off wooden platform — shrieking\n• Ice creams melting fast in heat\n• Full green trees — sun high — cloudless sky\n\nScene 2: Winter in a mountain village\n• Snow covering rooftops, roads, pine trees\n• Family walking — scarves, coats — breath visible\n• Frozen lake — people ice skating (background)\n• Chalet chimney smoke\n• Café window: people with hot chocolate and cake",
            prompt = "Based on the two scenes above, compare them and say what you enjoy about each season.",
            extendedContext = "Photograph 1: A bright summer scene at a swimming lake. Families swimming and floating on inflatables. Children jumping off a platform. Ice creams melting. Green trees, high sun, cloudless sky. Photograph 2: A picturesque winter mountain village covered in snow. A family walks in scarves and coats. People ice skate on a frozen lake. Smoke from a chalet chimney. Through a café window, people enjoy hot chocolate.",
            prepSec = 15, ttsLimit = 60),

        // ── FCE Long Turn: Hobbies compared ──
        t("FCE_SP_28", ExamLevel.FCE, "long_turn", "Long Turn",
            partTitle = "Hobbies",
            sceneImageDescription = "Scene 1: Art studio\n• Woman painting large canvas at easel — mixing colours on palette\n• Abstract landscape — bold blues and oranges\n• Hands and apron covered in paint\n• Finished canvases against walls — sketches pinned to board\n• Soft music from small speaker — completely absorbed\n\nScene 2: Local football match, Saturday morning\n• Two amateur teams — muddy pitch\n• Midfielder sprinting with ball — chased by defenders\n• Teammates on sideline shouting instructions\n• Friends and family with umbrellas — rain — cheering\n• Both teams to pub together afterwards",
            prompt = "Based on the two scenes above, compare them and say what people gain from each hobby and which is more rewarding.",
            extendedContext = "Photograph 1: A woman in an art studio painting a large abstract landscape at an easel, mixing colours. Hands and apron covered in paint. Finished canvases and sketches around the room. Soft music playing. Completely absorbed. Photograph 2: A local amateur football match on a muddy Saturday morning. A midfielder sprints with the ball. Teammates shout from the sideline. Friends and family cheer in the rain. Both teams will go to the pub after.",
            prepSec = 15, ttsLimit = 60),

        // ── FCE Long Turn: Reading compared ──
        t("FCE_SP_29", ExamLevel.FCE, "long_turn", "Long Turn",
            partTitle = "Reading",
            sceneImageDescription = "Scene 1: Reading a paperback\n• Man in hammock in garden — reading slightly worn paperback\n• Flipping back to re-read a passage\n• Pressed-flower bookmark sticking out\n• Peaceful — birdsong — dappled sunlight through leaves\n\nScene 2: Reading on a tablet\n• Teenage girl on crowded commuter train — reading tablet\n• Digital library — science fiction novel\n• Earphones — tuned out noise — commuters standing around\n• Swiping pages — adjusting text size — highlighting sentence\n• Heavy school bag on floor",
            prompt = "Based on the two scenes above, compare them and say which way of reading you prefer and why.",
            extendedContext = "Photograph 1: A man lying in a garden hammock reading a worn paperback novel. He flips back to re-read a passage. A pressed-flower bookmark. Peaceful with birdsong and dappled sunlight. Photograph 2: A teenage girl on a crowded commuter train reading on a tablet with earphones. She has a digital library of books. Swiping pages, adjusting text size, highlighting. Heavy school bag on the floor, commuters standing around.",
            prepSec = 15, ttsLimit = 60),

        // ── FCE Long Turn: Animals compared ──
        t("FCE_SP_30", ExamLevel.FCE, "long_turn", "Long Turn",
            partTitle = "Animals",
            sceneImageDescription = "Scene 1: Pet dog at home\n• Woman relaxing — golden retriever — head in her lap — watching TV\n• Dog toys on floor — water bowl in corner\n• Framed photos including the dog on shelf\n• Close bond — dog calm, content — she stroking its ears\n\nScene 2: Wildlife photographer in Africa\n• Crouching behind bushes — long telephoto lens\n• Elephants drinking at waterhole — baby splashing — mother guarding\n• Respectful distance — moving very slowly\n• Vast, dry, open landscape\n• Observation and respect from a distance",
            prompt = "Based on the two scenes above, compare them and say what the relationship between humans and animals is like in each.",
            extendedContext = "Photograph 1: A woman at home with her golden retriever, its head in her lap while she watches TV. Dog toys, water bowl, framed photos with the dog. Close bond, calm and content. Photograph 2: A wildlife photographer crouching behind bushes in Africa using a telephoto lens to photograph elephants at a waterhole. A baby elephant splashes while the mother guards. Vast open landscape. Respectful distance and careful observation.",
            prepSec = 15, ttsLimit = 60),

        // ── FCE Long Turn: Architecture compared ──
        t("FCE_SP_31", ExamLevel.FCE, "long_turn", "Long Turn",
            partTitle = "Architecture",
            sceneImageDescription = "Scene 1: Modern museum building\n• Glass and steel — curved shapes, sharp angles — like a giant sculpture\n• People walking up wide open stairs to entrance\n• Through glass: massive atrium — abstract art hanging from ceiling\n• Contrasts with older brick buildings on either side\n\nScene 2: Medieval cathedral\n• Intricate stone carvings — tall arched windows — stained glass\n• Flying buttresses — towering spire\n• Tourists taking photos outside\n• Through open doors: wooden pews, candlelight, rose window\n• Over 600 years old — history and craftsmanship",
            prompt = "Based on the two scenes above, compare them and say which building you find more interesting and why.",
            extendedContext = "Photograph 1: A striking modern museum of glass and steel with curved shapes and sharp angles like a giant sculpture. People walk up wide stairs. Through the glass, a massive atrium with abstract art installations. Contrasts with older buildings nearby. Photograph 2: A beautifully preserved medieval cathedral with intricate stone carvings, stained glass windows, flying buttresses, and a towering spire. Tourists take photos. Through open doors: pews, candlelight, rose window. Over 600 years old.",
            prepSec = 15, ttsLimit = 60),

        // ── FCE Long Turn: Relaxation compared ──
        t("FCE_SP_32", ExamLevel.FCE, "long_turn", "Long Turn",
            partTitle = "Relaxation",
            sceneImageDescription = "Scene 1: Meditating at sunrise\n• Person on rocky hilltop — cross-legged, eyes closed\n• Valley below filled with morning mist — sky pink to gold\n• Complete silence except wind\n• Peaceful, deeply calm expression\n• No phone, no distractions\n\nScene 2: Lively dinner party\n• Eight friends around table — homemade food (pasta, salads, wine)\n• Everyone talking at once — laughing loudly — gesturing\n• Someone telling funny story — others leaning in\n• Music in background — kitchen slightly messy\n• Warm, chaotic, joyful energy",
            prompt = "Based on the two scenes above, compare them and say when each way of relaxing would be appropriate and why.",
            extendedContext = "Photograph 1: A person meditating alone on a rocky hilltop at sunrise, cross-legged with eyes closed. A misty valley below, sky shifting pink to gold. Complete silence except wind. Peaceful and deeply calm. No phone or distractions. Photograph 2: A lively dinner party with eight friends around a table of homemade food — pasta, salads, wine. Everyone talking at once, laughing, gesturing. Someone telling a funny story. Music playing, kitchen messy. Warm and joyful.",
            prepSec = 15, ttsLimit = 60),

        // ── FCE Long Turn: Technology use compared ──
        t("FCE_SP_33", ExamLevel.FCE, "long_turn", "Long Turn",
            partTitle = "Technology use",
            sceneImageDescription = "Scene 1: Child using educational tablet\n• About nine years old — at desk — interactive science app\n• Building virtual circuit — dragging components — light bulb turns on\n• Focused, engaged — headphones on\n• Notebook beside with written observations\n• Tidy, well-lit room\n\nScene 2: Children building a den outdoors\n• Same age — in a field — branches, leaves, old tarpaulin\n• One directing construction — another carrying branches\n• Third testing if roof waterproof — pouring water from bottle\n• Muddy clothes, flushed faces\n• Negotiating, problem-solving — no adult supervision",
            prompt = "Based on the two scenes above, compare them and say which is better for a child's development and why.",
            extendedContext = "Photograph 1: A child of about nine using an educational tablet at a desk. An interactive science app where they build a virtual circuit. Focused with headphones, notebook with observations beside them. Tidy room. Photograph 2: Children of similar age building a den outdoors from branches, leaves, and tarpaulin. One directs, another carries branches, a third tests waterproofing. Muddy, flushed. Negotiating and problem-solving without adult supervision.",
            prepSec = 15, ttsLimit = 60),

        // ── FCE Long Turn: Travel compared ──
        t("FCE_SP_34", ExamLevel.FCE, "long_turn", "Long Turn",
            partTitle = "Travel",
            sceneImageDescription = "Scene 1: Backpacking in Southeast Asia\n• Young woman — dusty road — large worn backpack — simple clothes, hiking sandals\n• Stopped to buy fruit from roadside stall — local woman smiling\n• Hand-drawn map in back pocket\n• Rice paddies stretching to mountains (background)\n• Independent, unplanned, budget travel\n\nScene 2: Luxury resort hotel\n• Couple by infinity pool overlooking ocean — cocktails, sunglasses\n• Waiter in white uniform — bringing fresh towels\n• Private parasol — sun loungers\n• Tropical gardens, spa, fine-dining restaurant terrace (background)\n• Every detail designed for comfort",
            prompt = "Based on the two scenes above, compare them and say what you can learn from each type of travel.",
            extendedContext = "Photograph 1: A young backpacker on a dusty road in Southeast Asia with a worn backpack and hiking sandals. She buys fruit from a roadside stall, a local woman smiling. A hand-drawn map in her pocket. Rice paddies stretch to the mountains. Independent and budget travel. Photograph 2: A couple at a luxury resort by an infinity pool overlooking the ocean with cocktails. A waiter brings towels. Tropical gardens, spa, and fine-dining restaurant. Every detail designed for comfort.",
            prepSec = 15, ttsLimit = 60),

        // ── FCE Discussion: Charity fundraiser ──
        t("FCE_SP_35", ExamLevel.FCE, "discussion", "Discussion",
            partTitle = "Charity fundraiser",
            prompt = "Your school wants to raise money for charity. Here are some ideas: a sponsored walk, a talent show, a bake sale, an auction, a film night. Which two would raise the most money? Which would be the most fun?",
            prepSec = 30, ttsLimit = 120),

        // ── FCE Discussion: Time capsule ──
        t("FCE_SP_36", ExamLevel.FCE, "discussion", "Discussion",
            partTitle = "Time capsule",
            prompt = "Your class is making a time capsule. Here are some items to include: a newspaper, a smartphone, a photo, a letter, a popular song. Which items best represent life today? Which would be most interesting to find in 50 years?",
            prepSec = 30, ttsLimit = 120),

        // ── FCE Discussion: Life skills ──
        t("FCE_SP_37", ExamLevel.FCE, "discussion", "Discussion",
            partTitle = "Life skills",
            prompt = "Here are some life skills young people should learn: cooking, first aid, financial management, time management, public speaking. Which two are most important? Why are they more important than the others?",
            prepSec = 30, ttsLimit = 120),

        // ── FCE Discussion: Improving a town ──
        t("FCE_SP_38", ExamLevel.FCE, "discussion", "Discussion",
            partTitle = "Improving a town",
            prompt = "Your town wants to improve. Here are some projects: a new park, better public transport, more cycle lanes, free Wi-Fi, a community centre. Which two would benefit the most people?",
            prepSec = 30, ttsLimit = 120),

        // ── FCE Discussion: School changes ──
        t("FCE_SP_39", ExamLevel.FCE, "discussion", "Discussion",
            partTitle = "School changes",
            prompt = "Your school is making changes. Here are some options: longer lunch breaks, later start times, more group projects, optional homework, student mentoring. Which changes would most improve student life?",
            prepSec = 30, ttsLimit = 120),

        // ── FCE Discussion: Dream holiday ──
        t("FCE_SP_40", ExamLevel.FCE, "discussion", "Discussion",
            partTitle = "Dream holiday",
            prompt = "You are planning a dream holiday. Here are some options: a city tour of Europe, a safari in Africa, island hopping in Greece, a road trip in America, a cultural tour of Japan. Which two destinations would you choose?",
            prepSec = 30, ttsLimit = 120),

        // ── FCE Discussion: Workplace qualities ──
        t("FCE_SP_41", ExamLevel.FCE, "discussion", "Discussion",
            partTitle = "Workplace qualities",
            prompt = "Here are some qualities employers look for: creativity, teamwork, communication, problem-solving, leadership. Which two are most important for getting a job? Do any of these matter more than qualifications?",
            prepSec = 30, ttsLimit = 120),

        // ── FCE Discussion: Reducing waste ──
        t("FCE_SP_42", ExamLevel.FCE, "discussion", "Discussion",
            partTitle = "Reducing waste",
            prompt = "Here are some ways to reduce waste: banning single-use plastics, composting food waste, buying second-hand clothes, repairing broken items, using reusable bags. Which two would have the biggest impact?",
            prepSec = 30, ttsLimit = 120),

        // ── FCE Discussion: School rules ──
        t("FCE_SP_43", ExamLevel.FCE, "discussion", "Discussion",
            partTitle = "School rules",
            prompt = "Here are some school rules students want to change: uniform policy, phone ban, homework amount, classroom seating, exam frequency. Which rules should change first? Are any rules necessary?",
            prepSec = 30, ttsLimit = 120),

        // ── FCE Discussion: Staying connected ──
        t("FCE_SP_44", ExamLevel.FCE, "discussion", "Discussion",
            partTitle = "Staying connected",
            prompt = "Here are some ways to stay connected with friends: social media, phone calls, meeting in person, online gaming, group chats. Which methods are best for maintaining friendships? Are any harmful?",
            prepSec = 30, ttsLimit = 120),

        // ── FCE Discussion: Motivating students ──
        t("FCE_SP_45", ExamLevel.FCE, "discussion", "Discussion",
            partTitle = "Motivating students",
            prompt = "Here are ways to motivate students: prizes, praise, interesting lessons, real-world projects, competition. Which two methods work best? Are any counterproductive?",
            prepSec = 30, ttsLimit = 120),

        // ── FCE Discussion: Community service ──
        t("FCE_SP_46", ExamLevel.FCE, "discussion", "Discussion",
            partTitle = "Community service",
            prompt = "Here are some community service ideas: visiting elderly people, cleaning parks, tutoring younger students, organising events, fundraising. Which two would you choose? Which benefits the community most?",
            prepSec = 30, ttsLimit = 120),

        // ── FCE Discussion: Future technology ──
        t("FCE_SP_47", ExamLevel.FCE, "discussion", "Discussion",
            partTitle = "Future technology",
            prompt = "Here are some technologies that might change the future: self-driving cars, AI assistants, virtual reality classrooms, 3D-printed houses, drone deliveries. Which two will have the biggest impact? Are any concerning?",
            prepSec = 30, ttsLimit = 120),

        // ── FCE Discussion: Cultural exchange ──
        t("FCE_SP_48", ExamLevel.FCE, "discussion", "Discussion",
            partTitle = "Cultural exchange",
            prompt = "Here are ways to learn about other cultures: student exchanges, international food festivals, learning a language, watching foreign films, online pen pals. Which two are most effective?",
            prepSec = 30, ttsLimit = 120),

        // ── FCE Discussion: Work-life balance ──
        t("FCE_SP_49", ExamLevel.FCE, "discussion", "Discussion",
            partTitle = "Work-life balance",
            prompt = "Here are some ways to improve work-life balance: flexible hours, working from home, shorter work weeks, more holidays, no emails after work. Which two would make the biggest difference?",
            prepSec = 30, ttsLimit = 120),

        // ── FCE Discussion: Social responsibility ──
        t("FCE_SP_50", ExamLevel.FCE, "discussion", "Discussion",
            partTitle = "Social responsibility",
            prompt = "Here are ways young people can make a difference: volunteering, social media campaigns, peaceful protests, writing to politicians, starting petitions. Which methods are most effective?",
            prepSec = 30, ttsLimit = 120),

        // ── FCE Discussion: Health priorities ──
        t("FCE_SP_51", ExamLevel.FCE, "discussion", "Discussion",
            partTitle = "Health priorities",
            prompt = "Here are health priorities for young people: mental health support, healthy school meals, more PE lessons, sleep education, reducing screen time. Which two should schools focus on?",
            prepSec = 30, ttsLimit = 120),

        // ── FCE Discussion: Creative careers ──
        t("FCE_SP_52", ExamLevel.FCE, "discussion", "Discussion",
            partTitle = "Creative careers",
            prompt = "Here are some creative career paths: graphic design, music production, writing, filmmaking, game development. Which two are most promising? What skills do they require?",
            prepSec = 30, ttsLimit = 120),

        // ── FCE Discussion: Education reform ──
        t("FCE_SP_53", ExamLevel.FCE, "discussion", "Discussion",
            partTitle = "Education reform",
            prompt = "Here are some ideas for changing education: project-based learning, no exams, choosing your own subjects, later school start times, learning online. Which two changes would improve education most?",
            prepSec = 30, ttsLimit = 120),

        // ── FCE Discussion: Global issues ──
        t("FCE_SP_54", ExamLevel.FCE, "discussion", "Discussion",
            partTitle = "Global issues",
            prompt = "Here are some global issues: climate change, poverty, inequality, pollution, food waste. Which two should young people focus on? What can individuals actually do?",
            prepSec = 30, ttsLimit = 120),
    )

    // ══════════════════════════════════════════════════════
    // Builders
    // ══════════════════════════════════════════════════════

    private fun t(
        id: String,
        level: ExamLevel,
        type: String,
        part: String,
        partTitle: String,
        q1: String = "",
        q2: String = "",
        q3: String = "",
        sceneImageDescription: String? = null,
        extendedContext: String = "",
        prompt: String = "",
        prepSec: Int = 0,
        ttsLimit: Int = 60
    ): SpeakingTopic {
        // Interview topics carry three questions; long-turn and discussion topics carry their single prompt
        val questions = if (prompt.isNotEmpty()) listOf(prompt) else listOf(q1, q2, q3)
        // Only long-turn topics supply a scene and its extended description; the rest keep the defaults
        return if (sceneImageDescription == null) {
            // This branch builds every interview and discussion entry, since neither kind passes a
            // scene. The arguments are positional, so they must stay in SpeakingTopic's parameter
            // order, and prepSec and ttsLimit are both Int, so swapping them would still compile.
            // Any extendedContext passed without a scene is dropped here. As worked examples,
            // KET_SP_01 gives three questions, prepSec 0 and ttsLimit 60, and PET_SP_36 gives one
            // question (its prompt), prepSec 30 and ttsLimit 120.
            SpeakingTopic(id, level, type, part, partTitle, questions, prepSec, ttsLimit)
        } else {
            // Reached only by long-turn entries, which are the only ones with a non-null
            // sceneImageDescription. Both the scene text and extendedContext are passed
            // positionally after ttsLimit. For example, KET_SP_27 yields questions containing just
            // its prompt, prepSec 15 and ttsLimit 60, plus its scene and its extended description.
            // If a caller passed a scene but no extendedContext, the builder's empty-string
            // default would be passed on here.
            SpeakingTopic(
                id, level, type, part, partTitle, questions, prepSec, ttsLimit,
                sceneImageDescription, extendedContext
            )
        }
    }
}
