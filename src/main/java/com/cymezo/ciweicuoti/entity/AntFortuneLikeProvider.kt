/*
 * Supplies a three-level linked picker: stages from firstData, then grades per stage, then terms
 * per grade. The grade and term maps are built once in init from the positional grade list.
 * linkageSecondData and linkageThirdData turn the stored grade and term lists into labels with
 * question-count suffixes. The find*Index methods choose the starting selection from the user info
 * and grade list in DataFactory, and fall back to 0 when either is absent. Every index passed in
 * must exist in the maps that init builds.
 */
package com.cymezo.ciweicuoti.entity

import com.cymezo.ciweicuoti.ui.view.LinkageProvider

class AntFortuneLikeProvider(
    var firstData: ArrayList<String>,
    var array: ArrayList<GradeLocal>
) :
    LinkageProvider {

    /**
     * Maps each stage index 0..4 to the grades in that stage, in array order.
     */
    var secondEntity = hashMapOf<Int, ArrayList<GradeLocal>>()
    /**
     * Maps each stage index to a map from grade position to that grade's terms.
     */
    var thirdEntity = hashMapOf<Int, HashMap<Int, ArrayList<TermEntity>>>()

    // Groups the grades into five stages by position; each grade's terms form the third level.
    init {
        secondEntity[0] = arrayListOf()
        secondEntity[1] = arrayListOf()
        secondEntity[2] = arrayListOf()
        secondEntity[3] = arrayListOf()
        secondEntity[4] = arrayListOf()
        thirdEntity[0] = hashMapOf()
        thirdEntity[1] = hashMapOf()
        thirdEntity[2] = hashMapOf()
        thirdEntity[3] = hashMapOf()
        thirdEntity[4] = hashMapOf()

        // The array must hold at least 14 grades (indexes 0..13), or init throws; grades past
        // index 13 are ignored.
        for (i in 0..5) {
            secondEntity[0]!!.add(array[i])
        }
        secondEntity[0]!!.forEachIndexed { index, gradeLocal ->
            thirdEntity[0]!!.put(index, arrayListOf())
            thirdEntity[0]!![index]!!.addAll(gradeLocal.term)
        }

        var i =6
        while (i <=8){
            secondEntity[1]!!.add(array[i])
            i++
        }
        secondEntity[1]!!.forEachIndexed { index, gradeLocal ->

            thirdEntity[1]!!.put(index, arrayListOf())
            thirdEntity[1]!![index]!!.addAll(gradeLocal.term)
        }
        i =9
        while (i <=11){
            secondEntity[2]!!.add(array[i])
            i++
        }
        secondEntity[2]!!.forEachIndexed { index, gradeLocal ->
            thirdEntity[2]!!.put(index, arrayListOf())
            thirdEntity[2]!![index]!!.addAll(gradeLocal.term)
        }

        // Stages 3 and 4 each hold a single grade, at array index 12 and 13 respectively.
        secondEntity[3]!!.add(array[12])

        secondEntity[3]!!.forEachIndexed() { index, gradeLocal ->

            thirdEntity[3]!!.put(index, arrayListOf())
            thirdEntity[3]!![index]!!.addAll(gradeLocal.term)

        }

        secondEntity[4]!!.add(array[13])
        secondEntity[4]!!.forEachIndexed { index, gradeLocal ->

            thirdEntity[4]!!.put(index, arrayListOf())
            thirdEntity[4]!![index]!!.addAll(gradeLocal.term)
        }

    }


    override fun provideFirstData(): MutableList<String> {
        return firstData

    }

    override fun linkageSecondData(firstIndex: Int): MutableList<String> {
        val secondData = arrayListOf<String>()
        // A firstIndex outside 0..4 has no entry, so the !! throws.
        secondEntity[firstIndex]!!.forEach {gradeLocal->
            var count = 0
            gradeLocal.term.forEach {
                count += it.count
            }
            // Sums the term counts of each grade; terms with counts 2 and 3 give a "(5题)" suffix,
            // and a total of zero or less gives no suffix.
            secondData.add(gradeLocal.grade + if (count > 0) {
                "(${count}题)"

            } else "")
        }

        return secondData
    }

    override fun linkageThirdData(firstIndex: Int, secondIndex: Int): MutableList<String> {

        val thirdData = arrayListOf<String>()

        // The !! calls throw when secondIndex is not a grade position in that stage.
        thirdEntity[firstIndex]!![secondIndex]!!.forEach {
            thirdData.add(it.term + if (it.count > 0) {
                "(${it.count}题)"
            } else "")
        }
        return thirdData
    }

    override fun findFirstIndex(firstValue: Any?): Int {
        // firstValue is only checked for null; the stage comes from the user's selected_grade.
        if (firstValue == null) return 0
        if(DataFactory.norGrade.value==null||DataFactory.userInfo.value == null) return 0
        val selected_grade = DataFactory.userInfo.value!!.selected_grade

        // Maps selected_grade ranges to stages; for example, 20 falls in 19..24 and gives stage 2,
        // while values above 31 or below 0 give stage 0.
        return when (selected_grade) {
            in 0..12->0
            in 13..18->1
            in 19..24->2
            in 25..30->3
            31->4
            else ->0
        }

    }

    override fun findSecondIndex(firstIndex: Int, secondValue: Any?): Int {
        if (secondValue == null) return 0

        if(DataFactory.norGrade.value==null || DataFactory.userInfo.value == null) return  0

        val grade =DataFactory.norGrade.value!!

        val find =grade.filter { DataFactory.userInfo.value!!.selected_grade == it.id}

        if (find.isEmpty()) return 0

        // Keeps the text before the first comma, so a grade "A,B" gives "A". The first grade in
        // the stage that contains it is the one picked.
        val text = find[0].grade.split(",")[0]

        for (i in secondEntity[firstIndex]!!.withIndex()){
            if (i.value.grade.contains(text)){

                return  i.index
            }
        }

        return 0
    }

    override fun findThirdIndex(firstIndex: Int, secondIndex: Int, thirdValue: Any?): Int {
        if (thirdValue == null) return 0

        if(DataFactory.norGrade.value == null || DataFactory.userInfo.value == null) return  0

        // Picks the term whose id equals selected_grade; this compares a term id with a grade id.
        for (i in thirdEntity[firstIndex]!![secondIndex]!!.withIndex()) {

            if (i.value.id == DataFactory.userInfo.value!!.selected_grade) {

                return i.index
            }

        }
        return 0
    }

    override fun firstLevelVisible(): Boolean {
        return true
    }

    override fun thirdLevelVisible(): Boolean {
        return true
    }

}
